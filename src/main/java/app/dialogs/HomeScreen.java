/*
 * Builds a full-screen profile dialog over a MenuScreen with a player frame and editable name, a
 * three-tab bar, and a horizontally paged view holding skin, statistics and tile-theme pages.
 * Sizes come from a 2560-unit design height scaled to the screen, so proportions hold across
 * resolutions. A tab click slides a highlight mark and scrolls the pager by whole page widths, so
 * the page order in createPager must match those offsets. The skin and tile pages each keep one
 * selection marker (skinMark, selectionFrame) that clicks move onto the chosen item. Tile clicks
 * go through TileClickListener, which shares selectionFrame with PurchaseConfirm.
 */
package app.dialogs;

import app.MainApp;
import app.config.Styles;
import app.game.MenuScreen;
import app.game2.AssetLoader;
import app.game2.GameView;
import app.game2.LocaleManager;
import app.game2.TextLookup.TextKey;
import app.input.ClickListener;
import app.stats.GameStats;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import config.AssetPaths;
import config.Settings;
import game.drawables.GameDrawables;
import game.drawables.OvalDrawables;
import game.stone.Pile;
import game.stone.StoneActor;
import shop.Items.Piece;
import shop.Items.Skin;
import x3.TextInputListener;

/**
 * Extends BaseScreen from app.dialogs, but the constructor takes an app.game.BaseScreen and casts
 * it to MenuScreen, so opening it from any other screen type throws ClassCastException.
 */
public class HomeScreen extends BaseScreen {

    /**
     * Pages are created lazily by createPager and cached here, so a later createPager call reuses
     * them instead of rebuilding them.
     */
    private ScrollPane
            skinPage,
            statsPage,
            tilesPage;

    /**
     * When true, a skin click only moves the marker: the skin is not saved and profileFrame is not
     * reloaded. Name editing and tile selection do not check it.
     */
    private boolean readOnly = false;
    /**
     * selectedMark highlights the active tab and is created after the tab listeners, which only
     * fire later. profileFrame shows the player's image. skinMark marks the chosen skin and stays
     * null if no skin name equals the player's image path.
     */
    private Image
            selectedMark = null,
            profileFrame = null,
            skinMark = null;
    /**
     * Package-private because TileClickListener and PurchaseConfirm move it between tile panes. It
     * is null when no piece matches Settings.tileTheme.
     */
    Image selectionFrame = null;

    private Pile playerInfo=null;

    private MenuScreen host;
    private ScrollPane pager;

    public HomeScreen(app.game.BaseScreen screen, Pile info, boolean readOnly){
        super(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),screen);
            this.host=(MenuScreen)screen;
            this.playerInfo=info;
            this.readOnly=readOnly;
            // The avatar path is assigned inside the condition. The title bar and close button are
            // built only when a current path exists; the rest of the layout is built either way.
            if((AssetLoader.avatarPath=AssetPaths.profileBackground())!=null){
                createContent();
                setContentSize(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
                // finishLoading blocks until the queued texture is loaded, so setTexture can use
                // it on the next line.
                screen.app.imageStore.load(AssetLoader.avatarPath, Texture.class);
                screen.app.imageStore.finishLoading();
                setTexture(AssetLoader.avatarPath);
                // These are shares of the content size. For a content height of 838, marginTop
                // is 18 and titleHeight is 83.8; marginLeft is 39/1163 and marginRight is 37/1163 of the content
                // width.
                float titleHeight=content.getHeight()*0.1f,
                        marginTop=content.getHeight()*18f/838f,
                        marginLeft=content.getWidth()*39f/1163f,
                        marginRight=content.getWidth()*37f/1163f;
        // The title bar spans the content width minus both margins, and its bottom sits
        // titleHeight plus marginTop below the top edge.
        createTitleBar(marginLeft,content.getHeight()-titleHeight-marginTop,content.getWidth()-marginLeft-marginRight,titleHeight);
        createCloseButton();
            }

            Group playerRegion=new Group();
        // The value left in height is the scale against a 2560-unit design height. Screens wider
        // than 9:16 use width*16/9 instead, so the width bounds the layout. A 1080x1920 screen
        // keeps 1920 (1920*0.5625 is not below 1080), giving 0.75. A 1200x1920 screen uses 2133.3,
        // giving about 0.833.
        float height=Gdx.graphics.getHeight();
        if(height*0.5625f<Gdx.graphics.getWidth()){
            height=Gdx.graphics.getWidth()*1.77777778f;
        }
        height/=2560f;
        // At scale 0.75 the region is 546.75 tall and 546.75/224*200 = 488.2 wide. It is centered
        // horizontally, and its bottom sits 189 design units above the middle of the content.
        playerRegion.setHeight(729f*height);
        playerRegion.setWidth(playerRegion.getHeight()/224f*200f);
        playerRegion.setPosition((Gdx.graphics.getWidth()-playerRegion.getWidth())/2f,
                content.getHeight()/2f+189f*height);//189 of 2560
            content.addActor(playerRegion);

            // The frame fills the player region, and its image is loaded from playerInfo's image
            // path. The skin page makes the same call after saving a skin.
            profileFrame=new Image();
            profileFrame.setSize(playerRegion.getWidth(), playerRegion.getHeight());
            profileFrame.setOrigin(1);
            screen.app.loadImage(profileFrame,playerInfo.getImagePath());
            playerRegion.addActor(profileFrame);

            // The name strip keeps the 418:96 ratio of its background. It is shifted down by half
            // its height so that it straddles the frame's bottom edge.
            Group nameRegion=new Group();
            nameRegion.setWidth(playerRegion.getWidth());
            nameRegion.setHeight(nameRegion.getWidth() / 418f * 96f);
            nameRegion.setOrigin(1);
            nameRegion.setY(-nameRegion.getHeight()/2f);
            playerRegion.addActor(nameRegion);

            Image nameBackground=new Image(GameDrawables.profileUserNameBg);
            nameBackground.setSize(nameRegion.getWidth(), nameRegion.getHeight());
            nameBackground.setOrigin(1);
            nameRegion.addActor(nameBackground);
            // The label covers the middle 80% by 70% of the strip. Alignment and origin value 1
            // mean center.
            Label.LabelStyle lStyle=new Label.LabelStyle(LocaleManager.font, Styles.primary);
            Label label=new Label("",lStyle);
            label.setHeight(nameBackground.getHeight()*0.7f);
            label.setWidth(nameBackground.getWidth()*0.8f);
            label.setPosition(nameBackground.getX()+(nameBackground.getWidth()-label.getWidth())/2f,
                    nameBackground.getY()+(nameBackground.getHeight()-label.getHeight())/2f);
            label.setAlignment(1);
            nameRegion.addActor(label);

            MainApp.drawLabel(label,playerInfo.getName());

        final Label nameLabel=label;
            // Opens a text input seeded with the current name. onInput echoes each change into
            // nameLabel, and onConfirm then reads the name back from that label, since it receives
            // no text argument.
            nameRegion.addListener(new ClickListener(){
                @Override
                protected void clicked(InputEvent event) {
                    super.clicked(event);
                    screen.app.dialogs.showTextInput(LocaleManager.getText(TextKey.change),
                            LocaleManager.getText(TextKey.your_name), nameLabel.getText().toString(),
                            new TextInputListener(){

                        @Override
                        public void onConfirm() {
                            // Blank or whitespace-only text returns early, so the dialog stays
                            // open and nothing is saved. Otherwise the untrimmed text is stored.
                            if(nameLabel.getText()==null || nameLabel.getText().toString().trim().length()<=0)return;
                            GameStats.setName(nameLabel.getText().toString());
                            screen.app.dialogs.hide();
                        }

                        @Override
                        public void onInput(String text) {
                            MainApp.drawLabel(nameLabel,text);
                        }
                    },20);
                }
            });
            // The tab bar keeps a 1028:170 ratio, so at scale 0.75 it is 127.5 tall and 771 wide,
            // centered in the content.
            Group bottomView=new Group();
        bottomView.setHeight(height*170f);
            bottomView.setWidth(bottomView.getHeight() / 170f * 1028f);//(1028/170)  =    const
        bottomView.setPosition((content.getWidth()-bottomView.getWidth())/2f,
                (content.getHeight()-bottomView.getHeight())/2f);
            content.addActor(bottomView);

            Image bottomBg=new Image(GameDrawables.profileBarBg);
            bottomBg.setSize(bottomView.getWidth(), bottomView.getHeight());
            bottomBg.setOrigin(1);
            bottomView.addActor(bottomBg);

        // Tab buttons are 112 design units tall with a 297:112 ratio. At scale 0.75 that is 84 by
        // 222.75.
        float buttonHeight=height*112f;
        float buttonWidth=buttonHeight/112f*297f;//(297/112)  cons

        // gap splits the leftover width into four equal spaces: before, between and after the
        // three tabs. At scale 0.75 it is (771 - 3*222.75)/4 = 25.7. posY centers the tabs
        // vertically in the bar.
        float gap=(bottomView.getWidth()-buttonWidth*3f)/4f;
        float posY=(bottomView.getHeight()-buttonHeight)/2f;
        final Group profileMenu=createTabButton(buttonWidth,buttonHeight,TextKey.profile);
            profileMenu.setPosition(gap,posY);
            bottomView.addActor(profileMenu);

            profileMenu.addListener(new ClickListener(){
                @Override
                protected void clicked(InputEvent event) {
                    super.clicked(event);
                    // Ignores a click on the tab the marker already sits on. This is an exact
                    // float match against the marker's current x, so it only matches once a move
                    // animation has finished.
                    if(selectedMark.getX()==profileMenu.getX())return;
                    moveSelection(profileMenu);
                    // Page offsets are the page index times the pager width: skins at 0, stats at
                    // 1, tiles at 2, matching the order in createPager. updateVisualScroll jumps
                    // straight to the target instead of easing there.
                    pager.setScrollX(0f);
                    pager.updateVisualScroll();
                }
            });

        final Group statsMenu=createTabButton(buttonWidth,buttonHeight,TextKey.statistic);
            statsMenu.setPosition(profileMenu.getX()+profileMenu.getWidth()+gap,posY);
            bottomView.addActor(statsMenu);

            statsMenu.addListener(new ClickListener(){
                @Override
                protected void clicked(InputEvent event) {
                    super.clicked(event);
                    if(selectedMark.getX()==statsMenu.getX())return;
                    moveSelection(statsMenu);
                    // The statistics page is second in the pager, so its offset is one pager
                    // width.
                    pager.setScrollX(pager.getWidth()*1f);
                    pager.updateVisualScroll();
                }
            });

        final Group tilesMenu=createTabButton(buttonWidth,buttonHeight,TextKey.tiles);
            tilesMenu.setPosition(statsMenu.getX()+statsMenu.getWidth()+gap,posY);
            bottomView.addActor(tilesMenu);

            tilesMenu.addListener(new ClickListener(){
                @Override
                protected void clicked(InputEvent event) {
                    super.clicked(event);
                    if(selectedMark.getX()==tilesMenu.getX())return;
                    moveSelection(tilesMenu);
                    // The tiles page is third in the pager, so its offset is two pager widths.
                    pager.setScrollX(pager.getWidth()*2f);
                    pager.updateVisualScroll();
                }
            });

            // Added after the three tabs so it draws above them. It starts on the profile tab,
            // which matches the pager's initial scroll of 0.
            selectedMark=new Image(GameDrawables.profileBarSelectedItem);
            selectedMark.setSize(buttonWidth,buttonHeight);
            selectedMark.setOrigin(1);
            bottomView.addActor(selectedMark);
            selectedMark.setPosition(profileMenu.getX(),profileMenu.getY());
            // pagerSize is the side of a square. It is 70% of the height from the bar's bottom
            // edge to the top of the content, or 80% of the content width if the width is smaller.
            // The square is centered in the space below the bar. For 1080x1920 content at scale
            // 0.75, the bar's y is 896.25, the side is 716.6 and the pager's y is 89.8.
            float pagerSize=(content.getHeight()-bottomView.getY())*0.7f;
            if(content.getWidth()<pagerSize)pagerSize=content.getWidth()*0.8f;
            Group pagerPane=new Group();
            pagerPane.setSize(pagerSize,pagerSize);
            pagerPane.setPosition((content.getWidth()-pagerPane.getWidth())/2f,
                    (bottomView.getY()-pagerPane.getHeight())/2f);
            content.addActor(pagerPane);

            pager=createPager(pagerPane.getWidth(),pagerPane.getHeight());
            pagerPane.addActor(pager);

    }

    /**
     * Builds a vertically scrolling grid with one tile-theme button per Piece constant, three per
     * row. Each cell is a third of the view wide and half its height, so two rows show at once.
     */
    private ScrollPane createTilePage(float width, float height) {
        Table table=new Table();
        final GameView view = new GameView(table);
        // Horizontal scrolling is disabled and vertical scrolling is enabled, so this page scrolls
        // up and down inside the sideways pager.
        view.setScrollingDisabled(true,false);
        view.setSize(width,height);
        view.addListener(new InputListener(){

            @Override
            public boolean handle(Event event) {
                return false;
            }
        });
        table.pad(0.0f).defaults().center().space(0.0f);
            table.row();

        float cellHeight=view.getHeight()/2f;
        float cellWidth=view.getWidth()/3f;
        Piece[] pieces=Piece.values();
        for(int a=0;a<pieces.length;a++) {
            Piece p=pieces[a];
            Group pane = createTileButton(p, cellWidth, cellHeight);
            // Only the piece matching Settings.tileTheme gets the frame. If none matches,
            // selectionFrame stays null.
            if(Settings.tileTheme.equals(p.name())){//selected
                // The frame is 10% of the pane width larger in each direction and offset by 5%, so
                // it rims the pane evenly. As a child of the pane, it moves with the grid.
                selectionFrame=new Image(OvalDrawables.secim);
                selectionFrame.setWidth(pane.getWidth()*1.1f);
                selectionFrame.setColor(Styles.accent);
                selectionFrame.setHeight(pane.getHeight()+pane.getWidth()*0.1f);
                selectionFrame.setPosition(-pane.getWidth()*0.05f,-pane.getWidth()*0.05f);
                selectionFrame.setOrigin(1);
                pane.addActor(selectionFrame);
            }
            table.add(pane).width(pane.getWidth()).height(pane.getHeight());

            // a % 3 == 2 closes a row after every third item. Seven pieces, for example, would
            // fill rows of 3, 3 and 1.
            if (a % 3 == 2) {
                table.row();
            }
        }
            // layout runs first so the table has its size before the scroll is reset to 0 and
            // snapped there.
            view.layout();
            view.setScrollX(0f);
            view.updateVisualScroll();
        return view;
    }

    /**
     * Lays the three pages side by side in one row, each exactly the pager's size, so offsets of
     * 0, width and 2*width each show one whole page. Only horizontal scrolling is enabled here;
     * each page handles its own vertical scrolling.
     */
    private ScrollPane createPager(float width, float height) {
        Table table=new Table();
        final GameView view = new GameView(table);
        view.setScrollingDisabled(false,true);
        view.setSize(width,height);
        table.pad(0.0f).defaults().center().space(0.0f);
            table.row();

        ScrollPane pane=null;
        for(int a=0;a<3;a++){
            if(a == 0){
                // The fields cache each page, so only the first call builds them.
                if(skinPage==null){
                    skinPage=createSkinPage(width,height);
                }
                pane=skinPage;

            }
            else if (a == 1) {
                if(statsPage==null) {
                    statsPage = createStatsPage(width, height);
                }
                pane=statsPage;
            }
            else if(a == 2) {
                if(tilesPage==null) {
                    tilesPage = createTilePage(width, height);
                }
                pane = tilesPage;
            }
            else continue;

            table.add(pane).width(width).height(height);
        }
            view.layout();
            view.setScrollX(0f);
            view.updateVisualScroll();
        return view;
    }

    /**
     * Animates the tab marker to the given tab's position over 0.2 s with swing easing. The marker
     * and tabs are all children of bottomView, so their coordinates share one space.
     */
    private void moveSelection(Actor pane) {
        selectedMark.addAction(Actions.moveTo(pane.getX(),pane.getY(),0.2f, Interpolation.swing));
    }

    /**
     * Builds one tab: a background plus a centered label at 80% of its size. The text comes from
     * MainApp.drawStatPair with the given key and TextKey.statistic.
     */
    private Group createTabButton(float width, float height, TextKey textKey){
        Group pane=new Group();
        pane.setSize(width,height);
        pane.setOrigin(1);
        Image bg=new Image(GameDrawables.profileBarItem);
        bg.setSize(pane.getWidth(),pane.getHeight());
        bg.setOrigin(1);
        pane.addActor(bg);

        Label.LabelStyle style=new Label.LabelStyle(LocaleManager.font,Styles.primary);
        Label label=new Label("",style);
        label.setSize(bg.getWidth()*0.8f,bg.getHeight()*0.8f);
        label.setAlignment(1);
        label.setPosition(bg.getX()+(bg.getWidth()-label.getWidth())/2f,
                bg.getY()+(bg.getHeight()-label.getHeight())/2f);
            pane.addActor(label);

            MainApp.drawStatPair(label,textKey,TextKey.statistic);

        return pane;
    }

    /**
     * Builds a tile-theme preview from seven face-up stones in the piece's style, with a lock
     * layer on top. The pane is named after the piece, and TileClickListener walks from the tapped
     * actor up to this name, so both this name and "lock" must stay as set here.
     */
    private Group createTileButton(final Piece pieceType, float width, float height) {
        Group pane=new Group();
        pane.setName(pieceType.name());
        pane.setSize(width,height);
        pane.setOrigin(1);
        pane.addListener(new TileClickListener(this,pieceType));

        // Seven tiles, each tileWidth wide and 2*tileWidth tall, step diagonally from the top-left down to
        // the bottom-right corner. For a 240x200 pane: tileWidth 40, stepX 33.3, stepY 20. The first
        // tile is at (0,120) and the last at (200,0).
        int tileWidth=(int)(height/5f);
        float stepX=(pane.getWidth()-tileWidth)/6f,
                stepY=(pane.getHeight()-tileWidth*2)/6f;
        float posX=0f,
                posY=pane.getHeight()-tileWidth*2;//top
        Vector2 fPoint=new Vector2(pane.getWidth()/2f,tileWidth*2);
        Vector2 tPoint=new Vector2(pane.getWidth()/2f,0f);
        Vector2.dst(fPoint.x,fPoint.y,tPoint.x,tPoint.y);
        for(int a=0;a<7;a++){
            StoneActor tile=new StoneActor(a,a);
            tile.applyFaceUp(true,pieceType.name());
            tile.setSize(tileWidth,tileWidth*2);
            tile.setOrigin(1);
            tile.setPosition(posX,posY);
            pane.addActor(tile);
            tile.getSlot();
            new Vector2(pane.getWidth()/2f,0f);
            posX+=stepX;
            posY-=stepY;
        }

        // The pane has not been positioned yet, so its x and y are 0 and the lock layer covers it
        // exactly. The layer is always added and stays empty for pieces that are not locked.
        Group lockRegion=new Group();
            lockRegion.setName("lock");
        lockRegion.setBounds(pane.getX(),pane.getY(),pane.getWidth(),pane.getHeight());
        lockRegion.setTransform(true);
        lockRegion.setOrigin(1);
            pane.addActor(lockRegion);

        // The overlay parts are built for every piece but are only added when the checks below
        // leave the piece locked.
        Image shade=new Image(OvalDrawables.rect);
            shade.setColor(Styles.lockShade);
            shade.setSize(lockRegion.getWidth(),lockRegion.getHeight());
            shade.setOrigin(1);

        // The lock icon is a third of the layer width with a 144:191 ratio, centered. For a
        // 240x200 layer it is 80 wide and 106.1 tall, with y 46.95.
        Image lockIcon=new Image(GameDrawables.lock);
            lockIcon.setWidth(lockRegion.getWidth()/3f);
        lockIcon.setHeight(lockIcon.getWidth()/144f*191f);
            lockIcon.setOrigin(1);
            lockIcon.setPosition((lockRegion.getWidth()-lockIcon.getWidth())/2f,(lockRegion.getHeight()-lockIcon.getHeight())/2f);

        Label.LabelStyle titleS=new Label.LabelStyle(LocaleManager.font,Styles.primary);
        Label label=new Label("",titleS);
        // The level label takes a third of the space above the lock icon and is centered in that
        // space. In the 240x200 case its height is (200-46.95-106.1)/3 = 15.65 and its width is
        // 224.35.
        label.setHeight((lockRegion.getHeight()-lockIcon.getY()-lockIcon.getHeight())/3f);
        label.setWidth(lockRegion.getWidth()-label.getHeight());
        label.setAlignment(1);
        label.setY(lockIcon.getY()+lockIcon.getHeight()+((lockRegion.getHeight()-lockIcon.getY()-lockIcon.getHeight())-label.getHeight())/2f);
        label.setX((lockRegion.getWidth()-label.getWidth())/2f);

        Image coinIcon=new Image(GameDrawables.coin);
        // The coin is a third of the space below the icon and sits inset by its own size from the
        // bottom-left corner, at (15.65, 15.65) in the 240x200 case. The price label starts half a
        // coin width to its right.
        coinIcon.setSize(lockIcon.getY()/3f,lockIcon.getY()/3f);
            coinIcon.setOrigin(1);
        coinIcon.setPosition((lockIcon.getY()-coinIcon.getHeight())/2f,(lockIcon.getY()-coinIcon.getHeight())/2f);
        Label.LabelStyle priceS=new Label.LabelStyle(LocaleManager.font, Styles.accent);
            Label price=new Label("",priceS);
            price.setSize(lockRegion.getWidth()-coinIcon.getX()-coinIcon.getWidth()*2f,coinIcon.getHeight());
            price.setAlignment(1);
            price.setOrigin(1);
            price.setPosition(coinIcon.getX()+coinIcon.getWidth()+coinIcon.getWidth()/2f,coinIcon.getY());

        boolean owned=false;
        // Checks ownership with a linear scan that compares names in Settings.ownedTiles.
        for (String s : Settings.ownedTiles) {
            if (s.equals(pieceType.name())) {
                owned = true;
                break;
            }
        }

        // unlocked and owned or free: no lock overlay
        if(pieceType.level<=Settings.player.getLevel() && (pieceType.price<=0 || owned==true))return pane;
        // A locked piece always gets the shade and lock icon. The level label is added only when
        // the player's level is too low.
        lockRegion.addActor(shade);
        lockRegion.addActor(lockIcon);
        if(pieceType.level>Settings.player.getLevel()){
            lockRegion.addActor(label);
            MainApp.drawLabel(label,pieceType.level+" lvl");
        }

        // Owned or free pieces that are only level-locked stop here with no price. Otherwise the
        // coin and price are added, whatever the level.
        if(pieceType.price<=0 || owned==true)return pane;
            lockRegion.addActor(coinIcon);
            lockRegion.addActor(price);
            MainApp.drawLabel(price,String.valueOf(pieceType.price));

        return pane;
    }


    /**
     * Builds a vertically scrolling grid of skin slots, three per row. Each slot is a third of the
     * view tall with the profile frame's 200:224 ratio.
     */
    private ScrollPane createSkinPage(float width, float height) {
        Table table=new Table();
        final GameView view = new GameView(table);
        view.setScrollingDisabled(true,false);
        view.setSize(width,height);
        view.addListener(new InputListener(){

            @Override
            public boolean handle(Event event) {
                return false;
            }
        });
        table.pad(0.0f).defaults().center().space(0.0f);
            table.row();

        float slotHeight=view.getHeight()/3f;
        float slotWidth=slotHeight/224f*200f;
        Skin[] skins=Skin.values();

        for(int a=0;a<skins.length;a++) {
            Skin p=skins[a];
            Group pane = new Group();
            pane.setName(p.name());
            pane.setSize(slotWidth, slotHeight);
            pane.setOrigin(1);
            // The slot is found from the tapped actor's parent, which must have a name. The
            // background, skin image and skinMark are all direct children of a named slot.
            // skinMark is moved and faded in before the readOnly check, so the marker still moves
            // in read-only mode.
            pane.addListener(new ClickListener() {
                @Override
                protected void clicked(InputEvent event) {
                    super.clicked(event);
                    Actor target=event.getTarget();
                    if(target==null)return;
                    Group parent=target.getParent();
                    if(parent==null || parent.getName()==null)return;
                    skinMark.remove();
                    parent.addActor(skinMark);
                    skinMark.addAction(Actions.fadeIn(0.2f));
                    if(readOnly)return;
                    // Saves the skin by slot name, then reloads the profile frame from
                    // playerInfo's image path.
                    GameStats.setSkin(parent.getName());
                    navigator.app.loadImage(profileFrame,playerInfo.getImagePath());
                }
            });

            // The background uses a 240:258 ratio and is then scaled by 1.2 about its center, so
            // it draws past the slot's edges.
            Image bg=new Image(GameDrawables.profileImageBg);
            bg.setWidth(pane.getWidth());
            bg.setHeight(bg.getWidth()/240f*258f);
            bg.setOrigin(1);
            bg.setPosition((pane.getWidth()-bg.getWidth())/2f,(pane.getHeight()-bg.getHeight())/2f);
            pane.addActor(bg);
            bg.setScale(1.2f);

            Image skin=new Image();
            skin.setSize(pane.getWidth(), pane.getHeight());
            skin.setOrigin(1);
            pane.addActor(skin);
        // The skin image is loaded by the skin's enum name.
        navigator.app.loadImage(skin,p.name());

            // Only the slot whose name equals the player's image path receives skinMark. Because
            // it is added last, it draws above the background and skin.
            if(playerInfo.getImagePath().equals(p.name())) {
                skinMark = new Image(GameDrawables.profileSelectedImage);
                skinMark.setWidth(pane.getWidth());
                skinMark.setHeight(pane.getHeight());
                skinMark.setOrigin(1);
                skinMark.setPosition((pane.getWidth()-skinMark.getWidth())/2f,(pane.getHeight()-skinMark.getHeight())/2f);
                pane.addActor(skinMark);
            }

            table.add(pane).width(pane.getWidth()).height(pane.getHeight());

            if (a % 3 == 2) {
                table.row();
            }
        }
            view.layout();
            view.setScrollX(0f);
            view.updateVisualScroll();
        return view;
    }

    /**
     * Builds a vertically scrolling list of 20 rows, each a seventh of the view tall, so seven
     * show at once. The rows form four groups of five: a header row colored Styles.header with an
     * empty score, then played, won, lost and win rate from GameStats.
     */
    private ScrollPane createStatsPage(float width, float height) {
        Table table=new Table();
        GameView view=new GameView(table);
        view.setScrollingDisabled(true,false);
        view.setSize(width,height);
        view.addListener(new InputListener(){

            @Override
            public boolean handle(Event event) {
                return false;
            }
        });
        table.pad(0.0f).defaults().center().space(0.0f);
            table.row();

        float rowHeight=view.getHeight()/7f;
        float rowWidth=view.getWidth();
        for(int a=0;a<20;a++){
            Group row=new Group();
            row.setSize(rowWidth,rowHeight);
            Label.LabelStyle lStyle=new Label.LabelStyle(LocaleManager.font,Styles.accent);
            Label label=new Label("",lStyle);
            // The label takes the left 60% of the row and is left-aligned (alignment 8). The score
            // takes the right 40%, is 40% of the row height and is centered vertically.
            label.setSize(rowWidth*0.6f,rowHeight);
            label.setAlignment(8);
            row.addActor(label);

            Label.LabelStyle lStyle1=new Label.LabelStyle(LocaleManager.font,Styles.primary);
            Label score=new Label("",lStyle1);
            score.setSize(rowWidth*0.4f,rowHeight*0.4f);
            score.setAlignment(1);
            score.setPosition(label.getX()+label.getWidth(),(rowHeight-score.getHeight())/2f);
            row.addActor(score);
            // Calling row() after each add puts every stat on its own line.
            table.add(row).width(row.getWidth()).height(row.getHeight());
            table.row();
            if(a==0){
                label.setColor(Styles.header);
                MainApp.drawStatPair(label,TextKey.total,TextKey.game_played);
            }
            else if(a==1){
                MainApp.drawStatPair(label,TextKey.game_played,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getTotalPlayed()));
            }
            else if(a==2){
                MainApp.drawStatPair(label,TextKey.game_won,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getTotalWon()));
            }
            else if(a==3){
                MainApp.drawStatPair(label,TextKey.losing_game,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getTotalLost()));
            }
            else if(a==4){
                MainApp.drawStatPair(label,TextKey.win_rate,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getTotalWinRate()));
            }
            else if(a==5){
                label.setColor(Styles.header);
                MainApp.drawStatPair(label,TextKey.classic,TextKey.game_played);
            }
            else if(a==6){
                MainApp.drawStatPair(label,TextKey.game_played,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getClassicPlayed()));
            }
            else if(a==7){
                MainApp.drawStatPair(label,TextKey.game_won,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getClassicWon()));
            }
            else if(a==8){
                MainApp.drawStatPair(label,TextKey.losing_game,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getClassicLost()));
            }
            else if(a==9){
                MainApp.drawStatPair(label,TextKey.win_rate,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getClassicWinRate()));
            }
            else if(a==10){
                label.setColor(Styles.header);
                MainApp.drawStatPair(label,TextKey.all_five,TextKey.game_played);
            }
            else if(a==11){
                MainApp.drawStatPair(label,TextKey.game_played,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getAllFivePlayed()));
            }
            else if(a==12){
                MainApp.drawStatPair(label,TextKey.game_won,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getAllFiveWon()));
            }
            else if(a==13){
                MainApp.drawStatPair(label,TextKey.losing_game,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getAllFiveLost()));
            }
            else if(a==14){
                MainApp.drawStatPair(label,TextKey.win_rate,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getAllFiveWinRate()));
            }
            else if(a==15){
                label.setColor(Styles.header);
                MainApp.drawStatPair(label,TextKey.block,TextKey.game_played);
            }
            else if(a==16){
                MainApp.drawStatPair(label,TextKey.game_played,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getBlockPlayed()));
            }
            else if(a==17){
                MainApp.drawStatPair(label,TextKey.game_won,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getBlockWon()));
            }
            else if(a==18){
                MainApp.drawStatPair(label,TextKey.losing_game,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getBlockLost()));
            }
            else if(a==19){
                MainApp.drawStatPair(label,TextKey.win_rate,TextKey.losing_game);
                MainApp.drawLabel(score,String.valueOf(GameStats.getBlockWinRate()));
            }
        }

            view.layout();
            view.setScrollX(0f);
            view.updateVisualScroll();
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onReturn() {
        super.onReturn();
        // Re-enables touch on the stage root, then removes this dialog from its parent.
        this.getStage().getRoot().setTouchable(Touchable.enabled);

        remove();
    }

    @Override
    protected void runOnShow() {
        super.runOnShow();
        // Re-enables touch on the navigator's stage root each time the dialog is shown.
        navigator.stage.getRoot().setTouchable(Touchable.enabled);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
}
