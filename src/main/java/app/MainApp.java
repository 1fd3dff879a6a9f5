/*
 * Runs the game as a libGDX Game: the constructor copies launch settings into static state, and
 * create loads the locale strings and shows a loading screen. It also offers shared helpers for
 * screens: image loading, circular cropping, label scaling and coin counts. loadImage and
 * ImageDecoder share AssetLoader.atlasCache, keyed by path, so an image downloaded once is served
 * from the cache afterwards.
 */
package app;

import ads.AdService;

import app.dialogs.NoMoneyDialog;
import app.game.BaseScreen;
import app.game.LoadingScreen;
import app.game.MenuScreen;
import app.game2.AssetLoader;
import app.game2.LocaleManager;
import app.game2.SharedState;
import app.game2.TextLookup;

import app.lang.Languages;
import app.stats.GameStats;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pools;

import config.Settings;

import java.util.Locale;
import java.util.Map;

import launch.LaunchConfig;

import modes.GameModes;

import platform.Platform;

import x3.TextInputDialogs;

public class MainApp extends Game {

	public static boolean debug = true;

	public Screen screen;
	/**
	 * Replaced by a new GameModes each time a MainApp is constructed.
	 */
	public static GameModes instance;
	public static FreeTypeFontGenerator fontGenerator;

	private TextureAtlas mainAtlas;

	public AdService adService;
	/**
	 * Supplies the main atlas that loadImage fetches lazily on its first call.
	 */
	public AssetLoader imageStore = new AssetLoader();
	// The platform text-input dialog, set by the launcher.
	public TextInputDialogs dialogs;

	public int frame = 0;
	public double scale = 1;

	/**
	 * Copies the launch configuration into static Settings and stores the platform globally, so
	 * they are available before create runs. The ad service is kept as adService for the screens.
	 */
	public MainApp(Platform platform, LaunchConfig config, int version, AdService ad, boolean paying) {
		SharedState.platform = platform;
		adService = ad;
		Settings.appId = config.getAppId();
		Settings.channel = config.getChannel();
		Settings.region = config.getRegion();
		Settings.flavor = config.getFlavor();
		Settings.storeName = config.getStoreName();
		Settings.buildType = config.getBuildType();
		Settings.variant = config.getVariant();

		MainApp.debug = paying;

		instance = new GameModes();
	}

	/**
	 * Falls back to "en" when the locale is null or its language is not a key of
	 * Languages.supported; LocaleManager.locale is set to the raw locale either way, even null.
	 */
	private static String detectLanguage() {
		Locale locale = Locale.getDefault();
		LocaleManager.locale = locale;
		String language;
		if (locale != null && Languages.supported.get(locale.getLanguage()) != null)
			language = locale.getLanguage();
		else
			language = new Locale("en").getLanguage();
		return language;
	}

	/**
	 * Reads every supported language file and logs each TextKey's value; with libGDX's JsonValue a
	 * missing key or "map" object makes this throw, which stops create before any screen is set.
	 */
	private void checkLocaleStrings() {
		for (Map.Entry<String, ?> entry : Languages.supported.entrySet()) {
			String raw = Gdx.files.internal("locale/" + entry.getKey() + ".json").readString();
			JsonValue json = new JsonReader().parse(raw);
			JsonValue map = json.get("map");
			for (TextLookup.TextKey key : TextLookup.TextKey.values())
				Gdx.app.log("Language Check", key.name() + ": " + map.getString(key.name()));
		}
	}
	// Crops the pixmap to a square of its shorter side and clears the pixels outside the inscribed circle.
	final Texture createCircleMask(Pixmap originalPixmap) {
		// The kept square is the top-left corner of the original, since pixels are read at the
		// same x and y they are written to, not from a centered offset.
		int originalWidth = originalPixmap.getWidth();
		int originalHeight = originalPixmap.getHeight();
		int newWidth;
		if (originalWidth > originalHeight)
			newWidth = originalHeight;
		else if (originalWidth < originalHeight)
			newWidth = originalWidth;
		else
			newWidth = originalWidth;
		int newHeight = newWidth;
		Pixmap pixmap = new Pixmap(newWidth, newHeight, Pixmap.Format.RGBA8888);

		try {
			if (originalWidth == originalHeight) {
				double r = originalWidth / 2f;
				for (int y = 0; y < newHeight; y++)
					for (int x = 0; x < newWidth; x++) {
						double a = r - x;
						double b = r - y;
						double c = Math.sqrt(a * a + b * b);
						if (c < r)
							pixmap.drawPixel(x, y, originalPixmap.getPixel(x, y));
						else
							pixmap.drawPixel(x, y, 0);
					}
			} else {
				// For a 100x60 pixmap, r is 30 and the 60x60 loop runs; pixel (30,30) has distance
				// 0 and is copied, while (0,0) has distance about 42.4 and is cleared to 0,
				// because only distances strictly below r keep their pixel.
				double r = (originalWidth > originalHeight ? originalHeight : originalWidth) / 2f;
				if (originalHeight > originalWidth)
					for (int y = 0; y < originalWidth; y++)
						for (int x = 0; x < originalWidth; x++) {
							double a = r - x;
							double b = r - y;
							double c = Math.sqrt(a * a + b * b);
							if (c < r)
								pixmap.drawPixel(x, y, originalPixmap.getPixel(x, y));
							else
								pixmap.drawPixel(x, y, 0);
						}
				else
					for (int y = 0; y < originalHeight; y++)
						for (int x = 0; x < originalHeight; x++) {
							double a = r - x;
							double b = r - y;
							double c = Math.sqrt(a * a + b * b);
							if (c < r)
								pixmap.drawPixel(x, y, originalPixmap.getPixel(x, y));
							else
								pixmap.drawPixel(x, y, 0);
						}
			}

			// The texture is created with mipmaps. iOS uses Nearest filtering and the other
			// platforms use MipMap when shrunk and Linear when enlarged.
			Texture texture = new Texture(pixmap, true);
			Texture.TextureFilter filter = Gdx.app.getType() == Application.ApplicationType.iOS ? Texture.TextureFilter.Nearest : Texture.TextureFilter.MipMap;
			texture.setFilter(filter, filter.isMipMap() ? Texture.TextureFilter.Linear : filter);
			return texture;
		} finally {
			if (!pixmap.isDisposed())
				pixmap.dispose();
		}
	}

	/**
	 * Sizes the font to the text itself, so the scale changes with the text's length.
	 */
	public static void drawLabel(Label label, String text) {
		drawLabelScaled(label, text, text);
	}
	/**
	 * Measures referenceText at scale 1 with a space on each side and picks one scale that fits
	 * both width and height, which lets labels showing shorter text share the scale of a longer
	 * reference.
	 */
	public static void drawLabelScaled(Label label, String text, String referenceText) {
		try {
			float w = label.getWidth();
			float h = label.getHeight();

			GlyphLayout gl = Pools.obtain(GlyphLayout.class);
			// The shared font is reset to scale 1 first so the measurement does not depend on a
			// scale left by an earlier label.
			LocaleManager.font.getData().setScale(1);
			gl.setText(LocaleManager.font, " " + referenceText + " ");
			float fh = gl.height;
			float fw = gl.width;

			float scale;
			// If fitting to width would make the text taller than the label, height decides; for
			// w=200, h=40, fw=100, fh=20, 200/102*20 is about 39.2, which is not above 40, so the
			// scale is 200/102, about 1.96.
			if (w / (fw + 2) * fh > h)
				scale = h / (fh + 2);
			else
				scale = w / (fw + 2);

			label.getStyle().font = LocaleManager.font;
			label.setText(text);
			label.setFontScale(scale);

			// Returns the layout to the pool for reuse by later calls.
			Pools.free(gl);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Text and reference come from the same key, so this scales like drawLabel.
	 */
	public static void drawStat(Label label, TextLookup.TextKey key) {
		String text = LocaleManager.getText(key);
		drawLabelScaled(label, text, LocaleManager.getText(key));
	}
	/**
	 * Shows key's text at the scale that fits reference's text.
	 */
	public static void drawStatPair(Label label, TextLookup.TextKey key, TextLookup.TextKey reference) {
		String text = LocaleManager.getText(key);
		drawLabelScaled(label, text, LocaleManager.getText(reference));
	}

	@Override
	public void create() {
		checkLocaleStrings();
		// Loads the strings for the detected language, after checkLocaleStrings has read every
		// language file.
		String raw = Gdx.files.internal("locale/" + detectLanguage() + ".json").readString();
		JsonValue json = new JsonReader().parse(raw);
		// Only the "map" object is kept as the lookup table for TextLookup.
		TextLookup.strings = json.get("map");
		BaseScreen loading = new LoadingScreen(this);
		// A null previousScreen marks the loading screen as the first screen.
		loading.previousScreen = null;
		setScreen(loading);

		if (Gdx.app.getType() == Application.ApplicationType.iOS)
			Gdx.app.setLogLevel(3);
	}

	/**
	 * Adds coins to the player's coins and returns the new count. A menu screen's header
	 * is notified of that count.
	 */
	public long addCoins(int coins) {
		// The total is computed and stored through GameStats, but the header and the return value
		// read Settings.player.getCoins().
		GameStats.setCoins(GameStats.getCoins() + coins);
		// Only a menu screen's header is updated; other screens pick up the new count some other
		// way or not at all.
		if(getScreen() instanceof MenuScreen) {
			MenuScreen menuScreen = (MenuScreen) getScreen();
			menuScreen.header.timer.setCoins(Settings.player.getCoins());
		}
		return Settings.player.getCoins();
	}
	/**
	 * True when the player has at least that many coins. Zero is always satisfied.
	 */
	public boolean hasCoins(int coins) {

		if ( GameStats.getCoins() >= coins) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lookup order is main atlas, then the cache of downloaded images, then a background download
	 * using path as the URL. A null path leaves the image unchanged.
	 */
	public void loadImage(Image image, String path) {
		// Logs before the null check, so a null path is logged too.
		Gdx.app.log("getImage:", path);

		if (path == null)
			return;

		// Fetched once and kept, so later calls skip the asset lookup.
		if( mainAtlas == null )
			mainAtlas = imageStore.get( AssetLoader.mainAtlasPath, TextureAtlas.class);
		if( mainAtlas.findRegion(path) != null) {
			image.setDrawable(new TextureRegionDrawable( mainAtlas.findRegion(path)));
			return;
		}

		// Holds textures stored by ImageDecoder after earlier downloads.
		if( AssetLoader.atlasCache.get(path) != null ) {
			image.setDrawable(new TextureRegionDrawable( AssetLoader.atlasCache.get(path)));
			return;
		}

		// Each uncached call starts a new thread, so two calls for the same path before its
		// download finishes both download it, and the later decoder replaces the cached texture.
		Gdx.app.log("getImage", path);
		(new Thread(new ImageLoader(this, path, image))).start();

	}

	public void showNoMoneyDialog(final BaseScreen screen, GameModes.GameMode mode) {
		// The dialog is added to the screen's stage before show is called on it.
		NoMoneyDialog alertDialog = new NoMoneyDialog(screen, mode);
		screen.stage.addActor(alertDialog);
		alertDialog.show();
	}
}
