/*
 * Builds a modal dialog for setting up a game. The player picks one of four stake tiers, drags a
 * handle along a gauge to set the bet in whole steps of that tier, and taps a panel to cycle the
 * target score. Play then replaces the screen with BarChartPanel and passes it the target, the
 * tier multiplier times levelIndex, and currentBet. The constructor builds every actor and sets
 * the starting tier, and its listeners change the shared pointsPerStep, multiplier, levelIndex and
 * currentBet fields. The coin balance, read once, decides which tiers are enabled and caps the
 * bet.
 */
package app.dialogs;

import app.MainApp;
import app.game.BarChartPanel;
import app.game2.LocaleManager;
import app.game2.TextLookup;
import app.input.ClickListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import config.Settings;
import game.drawables.GameDrawables;
import modes.GameModes.GameMode;
import platform.Device;
import storage.GamePrefs;
import game.ui.bubble.PowerGauge;

public class GameMenuScreen extends BaseScreen {

	private int bonusPoints = 0, pendingBonus = 0, lastBet = 0;
	float buttonWidth = 0, buttonHeight = 0, gap = 0, topMargin = 0;
	/**
	 * pointsPerStep is the coin size of one bet step and multiplier is the tier's factor. Both
	 * stay 0 until selectLevel runs, so with no tier selected the bet and the multiplier passed to
	 * the game are 0.
	 */
	int pointsPerStep  = 0, multiplier = 0;
	/**
	 * levelIndex (1 to 3) ranks the chosen target score among its three values and scales
	 * multiplier when play starts. currentBet is the stake sent to the game.
	 */
	int levelIndex = 1, currentBet = 0;
	/**
	 * The balance is read once, when the field is initialised, and is not refreshed while the
	 * dialog is open.
	 */
	long balance = Settings.player.getCoins();
	private Label betLabel;
	Group playButton, beginnerButton, intermediateButton, advancedButton, expertButton, selectionMarker;
	private PowerGauge progressBar;
	private app.game.BaseScreen host ;
	
	public GameMenuScreen(final app.game.BaseScreen game, final GameMode mode) {
		super(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), game);
		this.host = game;
		createContent();
		// The content keeps the 1163 by 838 artwork ratio and fills 80 percent of the screen width
		// on tablets and 95 percent elsewhere. The margins below scale from the same design units.
		setContentSize(Gdx.graphics.getWidth() * (Device.isTablet() ? .8f : .95f),  Gdx.graphics.getWidth() * (Device.isTablet() ? .8f : .95f) * 838 / 1163);
		addPicture(GameDrawables.boneyard);
		float titleHeight = content.getHeight() * 144f / 838f, titleMargin = content.getHeight() * 18f / 838f, leftMargin = content.getWidth() * 39f / 1163f, rightMargin = content.getWidth() * 37f / 1163f, bodyTopMargin = content.getHeight() * 52f / 838f;
		createTitleBar(leftMargin,  content.getHeight() - titleHeight - titleMargin, content.getWidth() - leftMargin - rightMargin , titleHeight);
		setTitle(LocaleManager.getText(TextLookup.TextKey.game_entry));
		createBody(leftMargin, bodyTopMargin, content.getWidth() - leftMargin - rightMargin,  content.getHeight() - titleBar.getHeight() - titleMargin - bodyTopMargin);
		createCloseButton();
		// add your custom actors
		buttonWidth = body.getWidth() / 13;
		buttonHeight = body.getHeight() / 6;
		gap = buttonWidth / 5;
		topMargin = buttonHeight / 4;
		buttonWidth *= 3;
		playButton = createPlayButton( buttonHeight, LocaleManager.getText(TextLookup.TextKey.play));
		playButton.setPosition((body.getWidth() - playButton.getWidth()) / 2, topMargin);
		body.addActor(playButton);
		playButton.addListener(new ClickListener() {
			@Override
			protected void clicked(InputEvent event) {
				super.clicked(event);
				// The host is hidden and its stage cleared before the game screen replaces it. The
				// multiplier passed on is the tier's factor times levelIndex, for example ADVANCED
				// (15) with target index 3 gives 45.
				game.hide();
				game.stage.clear();
				game.app.setScreen(new BarChartPanel(game.app, mode, mode == GameMode.ALL_FIVE ? Settings.allFiveTarget : Settings.otherTarget, multiplier * levelIndex, currentBet, false));
			}
		});

		Group levelPanel  = new Group();
		levelPanel.setSize(playButton.getWidth(), playButton.getHeight() * 0.8f);
		levelPanel.setOrigin(1);
		// The panel is centred in the space between the play button's right edge and the body's
		// right edge. It is raised by a fifth of the button height, so with 0.8 of its height its
		// top lines up with the button's top.
		levelPanel.setPosition(playButton.getX() + playButton.getWidth() + (body.getWidth() - playButton.getX()  - playButton.getWidth() - levelPanel.getWidth()) / 2, playButton.getY() + playButton.getHeight() * 0.2f);
		body.addActor(levelPanel);

		Actor levelBackground = new Image(GameDrawables.gameEntryItem);
		levelBackground.setSize(levelPanel.getWidth(), levelPanel.getHeight());
		levelBackground.setOrigin(1);
		levelPanel.addActor(levelBackground);

		Actor target = new Image(GameDrawables.target);
		target.setSize(levelPanel.getHeight() * 0.6f, levelPanel.getHeight() * 0.6f);
		target.setOrigin(1);
		target.setPosition(levelPanel.getHeight() * 0.22f, levelPanel.getHeight() * 0.22f);
		levelPanel.addActor(target);

		Label levelLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
		levelLabel.setHeight(levelPanel.getHeight() * 0.6f);
		levelLabel.setWidth(levelPanel.getWidth() - target.getWidth() - levelPanel.getHeight() * 0.4f);
		levelLabel.setAlignment(1);
		levelLabel.setPosition(target.getX() + target.getWidth() + levelPanel.getHeight() * 0.2f, levelPanel.getHeight() * 0.2f);
		levelPanel.addActor(levelLabel);
		MainApp.drawLabel(levelLabel, ""+(mode == GameMode.ALL_FIVE ? Settings.allFiveTarget : Settings.otherTarget));

		// levelIndex is derived from the saved target. For ALL_FIVE, 75, 100 and 150 map to 1, 2
		// and 3; for other modes, 50, 75 and 100 do. Any other saved value leaves the initial 1.
		if(mode == GameMode.ALL_FIVE) {
			if(Settings.allFiveTarget == 75) {
				levelIndex = 1;
			} else if(Settings.allFiveTarget == 100) {
				levelIndex = 2;
			} else if(Settings.allFiveTarget == 150) {
				levelIndex = 3;
			}
		} else {
			if(Settings.otherTarget == 50) {
				levelIndex = 1;
			} else if(Settings.otherTarget == 75) {
				levelIndex = 2;
			} else if(Settings.otherTarget == 100) {
				levelIndex = 3;
			}
		}

		// each tap moves the target score on to the next of its three values
		levelPanel.addListener(new ClickListener() {
			@Override
			protected void clicked(InputEvent event) {
				super.clicked(event);
				// The next target is computed from the saved setting and written back through
				// GamePrefs. A value outside the three known ones matches no branch, so it is
				// written back unchanged and levelIndex keeps its last value.
				int target = 0;
				if(mode == GameMode.ALL_FIVE) {
					target = Settings.allFiveTarget;
					if(target == 75) {
						target = 100;
					} else if(target == 100) {
						target = 150;
					} else if(target == 150) {
						target  = 75;
					}
					if(target == 75) {
						levelIndex = 1;
					} else if(target == 100) {
						levelIndex = 2;
					} else if(target == 150) {
						levelIndex = 3;
					}
					GamePrefs.setAllFiveTarget(target);
				} else {
					target = Settings.otherTarget;
					if(target == 50) {
						target = 75;
					} else if(target == 75) {
						target = 100;
					} else if(target == 100) {
						target  = 50;
					}
					if(target == 50) {
						levelIndex = 1;
					} else if(target == 75) {
						levelIndex = 2;
					} else if(target == 100) {
						levelIndex = 3;
					}
					GamePrefs.setOtherTarget(target);
				}
				// The label is redrawn from Settings, not from the local target.
				MainApp.drawLabel(levelLabel, ""+(mode == GameMode.ALL_FIVE ? Settings.allFiveTarget : Settings.otherTarget));
			}
		});

		betLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
		// The bet label sits immediately left of the play button, within the button's middle band,
		// and the coin icon is placed just left of the label.
		betLabel.setSize(playButton.getWidth(), playButton.getHeight() * 0.4f);
		betLabel.setPosition(playButton.getX() - betLabel.getWidth(), playButton.getY() + playButton.getHeight() * .3f);
		body.addActor(betLabel);
		MainApp.drawLabel(betLabel, "");

		Actor coinIcon = new Image(GameDrawables.coin);
		coinIcon.setSize(playButton.getHeight() * 0.5f, playButton.getHeight() * 0.5f);
		coinIcon.setOrigin(1);
		coinIcon.setPosition(betLabel.getX() - coinIcon.getWidth() * 1.1f, betLabel.getY() - coinIcon.getHeight() * 0.1f);
		body.addActor(coinIcon);

		// The gauge spans the body less a gap on each side and starts one tenth full, which
		// matches the handle's starting position one tenth along it.
		progressBar = new PowerGauge( game, body.getWidth() - gap * 2, buttonHeight, 0.1f);
		progressBar.setPosition(gap, playButton.getY() + playButton.getHeight() + topMargin);
		body.addActor(progressBar);

		final Actor limitor = new Image(GameDrawables.limitor);
		limitor.setSize(progressBar.getHeight() * 0.7f, progressBar.getHeight() * 0.7f);
		limitor.setOrigin(1);
		// The handle is centred on the point one tenth along the gauge, both horizontally and
		// vertically.
		limitor.setPosition(progressBar.getX() - limitor.getWidth() / 2 +  progressBar.getWidth() / 10, progressBar.getY() + (progressBar.getHeight() - limitor.getHeight()) * 0.5f);
		limitor.setTouchable(Touchable.enabled);
		body.addActor(limitor);

		// limits bound the handle's left edge, from its start position to nine tenths of the gauge
		// width further right.
		final float[] limits = new float[] {limitor.getX() ,  limitor.getX() +  progressBar.getWidth() - progressBar.getWidth() / 10};
		limitor.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true claims the touch, which scene2d requires before it delivers
				// touchDragged and touchUp to this listener.
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				// Only the first pointer drags the handle; other fingers are ignored.
				if(pointer>0) return;
				Actor owner = event.getListenerActor();
				if(owner == null) return;
				// owner.getX() + x is where the handle's left edge would be after following the
				// drag, in body coordinates. It is divided by the gauge width to get the fill
				// fraction.
				float progress = (owner.getX() + x) /  progressBar.getWidth();
				if (progress < 0) return;
				// the first decimal digit of the fill fraction picks the bet step (0 counts as 10)
				String strProgress = String.valueOf(progress);
				// For example, progress 0.37 gives "0.37", so the digit is 3, and with BEGINNER's
				// step of 200 the value is 600. A fraction of 1.0 gives "1.0", so the digit is 0
				// and becomes 10.
				int factor = Integer.parseInt(strProgress.substring(2, 3));
				if(factor == 0) {
					factor = 10;
				}
				int value = pointsPerStep * factor;
				// The handle moves only if its new left edge stays inside limits and the bet fits
				// the balance. Otherwise the drag step is dropped, and the bet, gauge and label
				// keep their values.
				if(limits[0] <= owner.getX() + x && limits[1] >= owner.getX() + x && value <= balance) {
					// Moving by the local x puts the handle's left edge under the touch point.
					owner.moveBy(x, 0);
					currentBet = value;
					progressBar.setFillAmount(progress);
					MainApp.drawLabel(betLabel," " + currentBet);
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(pointer > 0) return;
				event.getListenerActor();
			}
		});
		Level level = Level.BEGINNER;
		// Each tier is enabled only when the balance covers its minimum bet (200, 1000, 5000 or
		// 25000). That minimum is also the tier's pointsPerStep in selectLevel.
		beginnerButton = createLevelButton( buttonWidth, buttonHeight * 3, level, LocaleManager.getText(TextLookup.TextKey.beginner), GameDrawables.rewardBeginner, "200-2K", balance >= 200);
		// The row sits one button height plus topMargin above the gauge. The play button's height
		// equals the gauge's, since both are buttonHeight.
		beginnerButton.setPosition(gap, progressBar.getY() + playButton.getHeight() + topMargin);
		body.addActor(beginnerButton);
		// This listener is added on top of the one createLevelButton attaches when the tier is
		// enabled. A disabled frame is untouchable, so neither listener fires.
		beginnerButton.addListener(new ClickListener() {
			@Override
			protected void clicked(InputEvent event) {
				super.clicked(event);
				selectLevel(Level.BEGINNER);
			}
		});

		level = Level.INTERMEDIATE;
		intermediateButton = createLevelButton( buttonWidth, buttonHeight * 3, level, LocaleManager.getText(TextLookup.TextKey.intermediate), GameDrawables.rewardIntermediate, "1K-10K", balance >= 1000);
		intermediateButton.setPosition(beginnerButton.getX() + beginnerButton.getWidth() + gap, beginnerButton.getY());
		body.addActor(intermediateButton);
		intermediateButton.addListener(new ClickListener() {
			@Override
			protected void clicked(InputEvent event) {
				super.clicked(event);
				selectLevel(Level.INTERMEDIATE);
			}
		});

		level = Level.ADVANCED;
		advancedButton = createLevelButton( buttonWidth, buttonHeight * 3, level, LocaleManager.getText(TextLookup.TextKey.advanced), GameDrawables.rewardAdvanced, "5K-50K", balance >= 5000);
		advancedButton.setPosition(intermediateButton.getX() + intermediateButton.getWidth() + gap, beginnerButton.getY());
		body.addActor(advancedButton);

		level = Level.EXPERT;
		expertButton = createLevelButton( buttonWidth, buttonHeight * 3, level, LocaleManager.getText(TextLookup.TextKey.expert), GameDrawables.rewardExpert, "25K-250K", balance >= 25000);
		expertButton.setPosition(advancedButton.getX()  + advancedButton.getWidth() + gap, beginnerButton.getY());
		body.addActor(expertButton);

		selectionMarker = new Group();
		// The marker starts over the expert button, and selectLevel moves it to the selected tier.
		// It takes the same bounds as each tier button, so it overlays any of them.
		selectionMarker.setBounds(expertButton.getX(), expertButton.getY(), expertButton.getWidth(), expertButton.getHeight());
		body.addActor(selectionMarker);

		Actor entryGameSelectedItemBorder = new Image(GameDrawables.entryGameSelectedItemBorder);
		// The green border is fitted into the marker at the 440 by 517 tile ratio and centred, the
		// same fit that createLevelButton applies to its tile.
		if (selectionMarker.getWidth() / 440 * 517 > selectionMarker.getHeight()) {
			entryGameSelectedItemBorder.setSize(selectionMarker.getHeight() / 517 * 440, selectionMarker.getHeight());
		} else {
			entryGameSelectedItemBorder.setSize(selectionMarker.getWidth(), selectionMarker.getWidth() / 440 * 517);
		}
		entryGameSelectedItemBorder.setOrigin(1);
		entryGameSelectedItemBorder.setPosition((selectionMarker.getWidth() - entryGameSelectedItemBorder.getWidth()) * 0.5f, (selectionMarker.getHeight() - entryGameSelectedItemBorder.getHeight()) * 0.5f);
		selectionMarker.addActor(entryGameSelectedItemBorder);
		entryGameSelectedItemBorder.setColor(Color.GREEN);

		// This must run after selectionMarker, progressBar and betLabel exist, because
		// selectLevel moves and redraws them. A balance of 0 or less selects no level, so
		// pointsPerStep and currentBet stay 0. These thresholds are separate from the enable
		// thresholds, so 3000 selects INTERMEDIATE.
		if(balance > 0 && balance < 3000) {
			selectLevel(Level.BEGINNER);
		} else if(balance >= 3000 && balance < 15000) {
			selectLevel(Level.INTERMEDIATE);
		} else if(balance >= 15000 && balance < 75000) {
			selectLevel(Level.ADVANCED);
		} else if(balance >= 75000) {
			selectLevel(Level.EXPERT);
		}
	}

	/**
	 * Builds a button whose width follows the 297 by 112 artwork ratio from the given height, for
	 * example height 112 gives width 297. Its title label covers the middle 80 percent.
	 */
	private Group createPlayButton (float height, String title) {
		Group button = new Group();
		button.setSize(height / 112 * 297, height);
		button.setOrigin(1);

		Actor background = new Image(GameDrawables.btnGreen);
		background.setSize(button.getWidth(), button.getHeight());
		background.setOrigin(1);
		button.addActor(background);

		Label label = new Label("", new Label.LabelStyle(LocaleManager.font,  Color.WHITE));
		label.setSize(background.getWidth() * 0.8f, background.getHeight() * 0.8f);
		label.setAlignment(1);
		label.setPosition(background.getX() + (background.getWidth() - label.getWidth()) / 2, background.getY() + (background.getHeight() - label.getHeight()) / 2);
		button.addActor(label);
		MainApp.drawLabelScaled(label,  title, LocaleManager.getText(TextLookup.TextKey.new_game));
		return button;
	}

	/**
	 * Builds one tier tile. The tile keeps the 440 by 517 ratio inside width by height; for
	 * example, width 90 and height 270 give 90 by 105.75, centred vertically. Its children are
	 * laid out in 440-wide design units scaled by ratio.
	 */
	private Group createLevelButton(float width, float height, final Level level, String title, TextureAtlas.AtlasRegion icon, String range, boolean enabled) {
		Group frame = new Group();
		frame.setSize(width, height);
		frame.setOrigin(1);

		Group levelFrame = new Group();
		float ratio = width / 440 * 517;
		if (ratio > height) {
			levelFrame.setSize(height / 517 * 440, height);
		} else {
			levelFrame.setSize(width, ratio);
		}
		// From here on, ratio is the scale from design units to actual size, not the fitted
		// height.
		ratio = levelFrame.getWidth() / 440;
		levelFrame.setOrigin(1);
		levelFrame.setPosition((frame.getWidth() - levelFrame.getWidth()) * .5f, (frame.getHeight() - levelFrame.getHeight()) * .5f);

		Actor background = new Image(GameDrawables.enableTile);
		background.setSize(levelFrame.getWidth() , levelFrame.getHeight());
		background.setOrigin(1);
		levelFrame.addActor(background);
		if(!enabled) {
			// A disabled tile is tinted 15 percent toward black, and its labels are drawn light
			// grey.
			background.setColor(Color.WHITE.cpy().lerp(Color.BLACK, 0.15f));
		}

		Label levelLabel = new Label("", new Label.LabelStyle(LocaleManager.font, enabled ? Color.WHITE : Color.LIGHT_GRAY));
		levelLabel.setSize(362 * ratio, 103 * ratio);
		levelLabel.setAlignment(1);
		levelLabel.setPosition(34 * ratio, 386 * ratio);
		levelFrame.addActor(levelLabel);
		MainApp.drawLabelScaled(levelLabel,  title, title.length() > 9 ? "INTERMEDIATE"  : "INTERMEDI");
		Actor iconImage = new Image(icon);
		iconImage.setSize(363 * ratio, 343 * ratio);
		iconImage.setPosition(34 * ratio, 57 * ratio);
		iconImage.setOrigin(1);
		levelFrame.addActor(iconImage);

		Label rangeLabel = new Label("", new Label.LabelStyle(LocaleManager.font, enabled ? Color.WHITE : Color.LIGHT_GRAY));
		rangeLabel.setSize(levelLabel.getWidth(), levelLabel.getHeight()  * .7f);
		rangeLabel.setAlignment(1);
		rangeLabel.setPosition(levelLabel.getX(), iconImage.getY());
		levelFrame.addActor(rangeLabel);
		MainApp.drawLabelScaled(rangeLabel, range, "25K-250K");

		frame.addActor(levelFrame);
		// Only enabled tiles take clicks; disabled ones are made untouchable, so no listener on
		// the frame can fire.
		if(enabled) {
			frame.addListener(new ClickListener() {
				@Override
				protected void clicked(InputEvent event) {
					super.clicked(event);
					selectLevel(level);
				}
			});
		} else {
			frame.setTouchable(Touchable.disabled);
		}
		return frame;
	}

	/**
	 * Sets the tier's bet step and multiplier and moves the marker over its button. Each tier's
	 * step is five times the previous one, and its multiplier grows by 5.
	 */
	private void selectLevel(Level level) {
		switch (level) {
			case BEGINNER:
				pointsPerStep = 200;
				multiplier = 5;
				selectionMarker.setPosition(beginnerButton.getX(), beginnerButton.getY());
				break;
			case INTERMEDIATE:
				pointsPerStep = 1000;
				multiplier = 10;
				selectionMarker.setPosition(intermediateButton.getX(), intermediateButton.getY());
				break;
			case ADVANCED:
				pointsPerStep = 5000;
				multiplier = 15;
				selectionMarker.setPosition(advancedButton.getX(), advancedButton.getY());
				break;
			case EXPERT:
				pointsPerStep = 25000;
				multiplier = 20;
				selectionMarker.setPosition(expertButton.getX(), expertButton.getY());
				break;
		}
		// Changing tier resets the gauge to one tenth and the bet to a single step, so
		// INTERMEDIATE shows 1000.
		progressBar.setFillAmount(0.1f);
		currentBet = pointsPerStep * 1;
		MainApp.drawLabel(betLabel, " " + currentBet);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The gauge is removed from its parent after the base dismissal runs.
		progressBar.remove();
	}

	@Override
	protected void onReturn() {
		super.onReturn();
		// Touch input on the stage root is re-enabled before the dialog removes itself.
		getStage().getRoot().setTouchable(Touchable.enabled);
		remove();
	}

	@Override
	protected void runOnShow() {
		super.runOnShow();
		navigator.stage.getRoot().setTouchable(Touchable.enabled);
		// Touch input is re-enabled on the navigator's stage, and then the gauge is activated once
		// the dialog is showing.
		progressBar.activate();
	}

	/**
	 * The four stake tiers, in ascending order of bet step.
	 */
	enum Level {BEGINNER, INTERMEDIATE, ADVANCED, EXPERT}
}
