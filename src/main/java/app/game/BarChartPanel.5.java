package app.game;

import game.stone.StoneActor;

import h2.l_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import l2.n_2;

import m2.g_2;

import o2.b0_2;
import o2.o_2;

import game.stone.Pile;
import game.stone.StoneRecord;

import control.Stage;

import app.dialogs.BoneyardScreen;
import app.dialogs.ConfirmScreen;

import app.game2.TextLookup;

import app.MainApp;

import game.ui.bubble.WordPopup;

import modes.GameModes;

import save.SavedGame;

public class BarChartPanel extends BaseScreen implements input.Drawable {
  public m2.d_2 barBottomNode;
  k2.e_2 bottomBar;
  k2.e_2 contentNode;
  public Stage backdrop;
  int rowCount;
  private g_2 barShape;
  private g_2 altIButton;
  private g_2 boneyardLabel;
  private m2.d_2 barLeftNode;
  private m2.d_2 barRightNode;
  private m2.d_2 bottomBackdrop;
  private m2.d_2 rivalIndicator;
  private BoneyardScreen chartStyle;
  private final float cardSpacing;
  public Random random;

  /**
   * Each line picks one of a pair by whether activeBoard is homePile, so all four widgets are
   * updated on every call and the two pairs always end up in opposite states.
   */
  private void flipTurnIndicator()
  {
    (this.activeBoard == this.homePile ? this.altIButton : this.barShape).g0(s1.b_2.y);
    (this.activeBoard == this.homePile ? this.bottomBackdrop : this.rivalIndicator).l(l2.a_2.b(1, 0.5F));
    (this.activeBoard == this.homePile ? this.barShape : this.altIButton).g0(s1.b_2.e);
    (this.activeBoard == this.homePile ? this.rivalIndicator : this.bottomBackdrop).l(l2.a_2.b(0, 0.2F));
  }

  private boolean hasMisplacedStone(String name, int value)
  {
    int i = 0;

    for(StoneActor actor : this.chainTiles)
    {
      if(actor.B().equals(name))
      {
        // Only the first actor whose B() equals name is checked; it counts when it is a double
        // (tileY equals tileX) and its offsetY differs from value. No match gives false.
        if( (actor.tileY == actor.tileX && actor.getOffsetY() != value))
        {
          i = 1;
        }

        return i!=0;
      }
    }

    return i!=0;
  }

  List<StoneActor> firstSeries = new ArrayList<>();
  List<StoneActor> opponentTiles = new ArrayList<>();
  List<StoneActor> chainTiles = new ArrayList<>();
  public Pile homePile;
  public Pile firstZone;
  public Pile activeBoard;
  private float anchorX;
  private float anchorY;
  private k2.e_2 background;
  private k2.e_2 highlight;
  private k2.e_2 axisLabel;
  k2.e_2 opponentTileArea;
  private ConfirmScreen animator;
  private List<StoneActor> boneyard = new ArrayList<>();
  int columnCount;
  private boolean drawEnabled;
  private int turnIndex;
  private float boardX;
  private float boardHeight;
  private int[] pairSize;
  private boolean autoPlayEnabled;
  private float cellScale;
  private float tileSize;
  private String captionText;
  private float dragOffsetX;
  private float dragOffsetY;
  GameModes.GameMode gameMode;
  int drawsLeft;
  public DecimalFormat scoreFormat;
  private int handSize;
  private boolean isRivalTurn;

  private void scheduleAutoMove()
  {
    if(this.autoPlayEnabled)
    {
      // The snapshot is taken before the delayed move, so it holds the board as it was before the
      // automatic play.
      saveState();
      // After a second, plays the first hovered player stone that fits a stone of the chain.
      new Timer().schedule(new TimerTask()
      {
        // Runs on the Timer's own thread; only the first hovered player stone that finds a match
        // is played, then the task returns.
        public void run()
        {
          for(int playerIndex = 0 ; playerIndex < BarChartPanel.this.firstSeries.size() ; ++playerIndex)
          {
            StoneActor playerStone = BarChartPanel.this.firstSeries.get(playerIndex);

            if(playerStone.isHovered())
            {
              for(int chainIndex = 0 ; chainIndex < BarChartPanel.this.chainTiles.size() ; ++chainIndex)
              {
                StoneActor chainStone = BarChartPanel.this.chainTiles.get(chainIndex);

                if(chainStone.isVisible())
                {
                  if(chainStone.tileY == playerStone.tileY || chainStone.tileY == playerStone.tileX)
                  {
                    BarChartPanel.this.moveCard(playerStone, chainStone, -1, 0);
                    return;
                  }
                }

                // A stone that is not solid is matched only by its tileY end above; solid stones
                // are also matched by tileX, even when not visible.
                if(!chainStone.isSolid())
                {
                  continue;
                }

                if(chainStone.tileX == playerStone.tileY || chainStone.tileX == playerStone.tileX)
                {
                  BarChartPanel.this.moveCard(playerStone, chainStone, -1, 0);
                  return;
                }
              }
            }
          }

        }
      }, 1000);
    }
  }

  public void fitLabelText(g_2 label, String text, boolean wide)
  {
    float width = label.K();
    float height = label.A();
    int padding = (wide) ? 8 : 2;

    label.M0(text);

    t1.d_2 layout = b0_2.e(t1.d_2.class);

    layout.g(label.E0().a, label.F0());

    float textWidth = layout.i;
    float textHeight = layout.j;

    // Uses the height-limited scale when the width-based one would make the text taller than the
    // label. Label 200x40, text 100x20, padding 2: 200/102*20 = 39.2 fits, scale 1.96. At height
    // 30 it does not, so scale is 30/22 = 1.36.
    if(width / (textWidth+padding) * textHeight > height)
    {
      label.J0(height / (textHeight+padding));
    }
    else
    {
      label.J0(width / (textWidth+padding));
    }

    // Fields i and j are read before the layout is passed to b0_2.a.
    b0_2.a(layout);
  }

  /**
   * firstSeries is saved as player stones, opponentTiles as rival stones and chainTiles as desk
   * stones, along with axisLabel's scale and position.
   */
  public void saveState()
  {
    List  playerRecords = new ArrayList();
    List  chainRecords = new ArrayList();
    List  rivalRecords = new ArrayList();

    for(int i = 0 ; i < this.firstSeries.size() ; ++i)
    {
      StoneActor stoneActor = this.firstSeries.get(i);
      StoneRecord record = new StoneRecord();

      record.tileY = stoneActor.tileY;
      record.tileX = stoneActor.tileX;
      record.visible = stoneActor.isVisible();
      record.solid = stoneActor.isSolid();
      record.locked = stoneActor.isLocked();
      record.cracked = stoneActor.isCracked();
      record.skinName = stoneActor.getSkinName();
      record.offsetX = stoneActor.getOffsetX();
      record.offsetY = stoneActor.getOffsetY();
      record.x = stoneActor.L();
      record.y = stoneActor.N();
      record.width = stoneActor.K();
      record.height = stoneActor.A();
      record.rotation = stoneActor.F();
      playerRecords.add(record);
    }

    for(int i = 0 ; i < this.opponentTiles.size() ; ++i)
    {
      StoneActor stoneActor = this.opponentTiles.get(i);
      StoneRecord record = new StoneRecord();

      record.tileY = stoneActor.tileY;
      record.tileX = stoneActor.tileX;
      record.visible = stoneActor.isVisible();
      record.solid = stoneActor.isSolid();
      record.locked = stoneActor.isLocked();
      record.cracked = stoneActor.isCracked();
      record.skinName = stoneActor.getSkinName();
      record.offsetX = stoneActor.getOffsetX();
      record.offsetY = stoneActor.getOffsetY();
      record.x = stoneActor.L();
      record.y = stoneActor.N();
      record.width = stoneActor.K();
      record.height = stoneActor.A();
      record.rotation = stoneActor.F();
      rivalRecords.add(record);
    }

    for(int i = 0 ; i < this.chainTiles.size() ; ++i)
    {
      StoneActor chainStone = this.chainTiles.get(i);
      StoneRecord chainRecord = new StoneRecord();
      chainRecord.tileY = chainStone.tileY;
      chainRecord.tileX = chainStone.tileX;
      chainRecord.visible = chainStone.isVisible();
      chainRecord.solid = chainStone.isSolid();
      chainRecord.locked = chainStone.isLocked();
      chainRecord.cracked = chainStone.isCracked();
      chainRecord.skinName = chainStone.getSkinName();
      chainRecord.offsetX = chainStone.getOffsetX();
      chainRecord.offsetY = chainStone.getOffsetY();
      chainRecord.x = chainStone.L();
      chainRecord.y = chainStone.N();
      chainRecord.width = chainStone.K();
      chainRecord.height = chainStone.A();
      chainRecord.rotation = chainStone.F();
      chainRecords.add(chainRecord);
    }

    o_2 json = new o_2();
    String playerText = json.x(playerRecords);
    String chainText = json.x(chainRecords);
    String rivalText = json.x(rivalRecords);

    System.out.println("saveTextPlayerStones: " + playerText);
    System.out.println("saveTextDeskStones: " + chainText);
    System.out.println("saveTextRivalStones: " + rivalText);

    SavedGame.setPlayerStones(playerText);
    SavedGame.setRivalStones(rivalText);
    SavedGame.setDeskStones(chainText);
    SavedGame.setBoardScale(this.axisLabel.G());
    // Any board other than homePile, including firstZone, is saved as the rival's turn.
    SavedGame.setTurn((this.activeBoard == this.homePile) ? "player" : "rival");
    SavedGame.setRowCount((int)this.rowCount);
    SavedGame.setBoardX(this.axisLabel.L());
    SavedGame.setBoardY(this.axisLabel.N());
  }

  public void addPlayerStone(final StoneActor stone)
  {
    // The counter shows the boneyard size at call time, so the stone should already be out of the
    // boneyard, as takeStoneAt does.
    MainApp.drawLabelScaled(this.boneyardLabel,String.valueOf(this.boneyard.size()),"100");

    this.firstSeries.add(stone);
    // With lastOnly, the other hand stones are animated and the new stone's slot is returned;
    // firstSeries is non-empty here, so the result is never null.
    final float[] slot = this.layoutRivalStones(true, (Runnable)null);
    l2.g_2 moveAction = new l2.g_2();
    // The flight target adds contentNode's position and bottomBar's y to the slot, while the
    // callback sets the slot unchanged after contentNode.B0 takes the stone.
    moveAction.h(l2.a_2.h(this.contentNode.L() + slot[0], slot[1] + this.bottomBar.N() + this.contentNode.N(), 0.30952382F));
    moveAction.h(l2.a_2.s(slot[2], slot[3], 0.30952382F));
    l2.g_2 sequence = new n_2();
    sequence.h(moveAction);
    sequence.h(l2.a_2.o(new Runnable() {
      public void run() {
        BarChartPanel.this.playSound("sound/cek3.mp3", BarChartPanel.this.dragOffsetX);
        stone.a0();
        BarChartPanel.this.contentNode.B0(stone);
        stone.t0(k2.i_2.disabled);
        stone.setFlashing(true);
        stone.getShadow().setActive(true);
        stone.getShadow().setListener(BarChartPanel.this);
        stone.m0((float)slot[0], (float)slot[1]);
        stone.r0((float)slot[2], (float)slot[3]);
        // The next turn starts only after the move animation ends.
        BarChartPanel.this.nextTurn();
      }
    }));
    stone.l(sequence);
  }

  public float[] layoutPlayerStones(boolean lastOnly, final Runnable onFinished)
  {
    // At least 7 slots are used, so a short row never gets wider stones. Area 800, 7 stones: width
    // floor(800/8)=100, gap floor(800/8/6)=16, start (800-800)/2+16=16, first x 116, height 200.
    int count = this.opponentTiles.size();

    if(count < 7)
    {
      count = 7;
    }

    float areaWidth = this.opponentTileArea.K();
    int stoneWidth = (int)Math.floor((double)(areaWidth / (float)(count + 1)));
    int gap = (int)Math.floor( ((this.opponentTileArea.K() / (float)(count + 1) / (float)(count - 1))));
    float start = ((this.opponentTileArea.K() - (float)(stoneWidth * (this.opponentTiles.size() + 1))) / 2.0F + (float)gap);
    float x = start + (float)stoneWidth;
    float stoneHeight = (float)(stoneWidth * 2);
    float y = Math.max(stoneHeight, this.opponentTileArea.N() + this.opponentTileArea.A() * 1.2F);
    // onFinished runs once, after the last animated stone's sequence ends. With an empty list, or
    // with lastOnly (the last stone gets no action), the count never reaches zero and onFinished
    // is not called.
    final int[] remaining = new int[]{this.opponentTiles.size()};
    int startIndex = 0;

    for(int index = startIndex ; index < this.opponentTiles.size() ; ++index)
    {
      StoneActor stone = this.opponentTiles.get(index);

      // The last stone is not moved; its slot is returned offset by the point opponentTileArea.V
      // writes.
      if(lastOnly && index == this.opponentTiles.size() - 1)
      {
        l_2 origin = this.opponentTileArea.V(new l_2());

        return new float[]{origin.f + x, origin.g + y, (float)stoneWidth, (float)(stoneWidth * 2)};
      }

      l2.g_2 parallel = new l2.g_2();
      l2.g_2 sizeAction = l2.a_2.s((float)stoneWidth, (float)(stoneWidth * 2), 0.325F);

      parallel.h(sizeAction);

      l2.g_2 moveAction = l2.a_2.h(x, y, 0.325F);

      parallel.h(moveAction);

      l2.g_2 rotateAction = l2.a_2.m(180.0F, 0.325F);

      parallel.h(rotateAction);

      l2.g_2 sequence = new n_2();
      sequence.h(parallel);

      l2.g_2 doneAction = l2.a_2.o(new Runnable() {
        public void run()
        {
          int[] counter = remaining;
          counter[0]--;
          if(remaining[0] == 0 && onFinished != null)
          {
            onFinished.run();
          }

        }
      });

      sequence.h(doneAction);
      stone.l(sequence);
      x += (float)(stoneWidth + gap);
    }

    // Reached when lastOnly is false or the list is empty.
    return null;
  }

  @Override
  public void update(float delta)
  {
    super.update(delta);

    if(this.backdrop.isPanning())
    {
      l_2 point = this.backdrop.getPanDelta();

      // The node moves by the raw delta; the delta is scaled by the node's G() and H() only
      // afterwards.
      this.barBottomNode.m0(this.barBottomNode.L() + point.f, this.barBottomNode.N() + point.g);

      point.f *= this.barBottomNode.G();
      point.g *= this.barBottomNode.H();
    }
  }

  public void showPlayerMessage(String message, TextLookup.TextKey textKey, Runnable onDone)
  {
    WordPopup popup = new WordPopup(this, k1.i_2.b.getWidth(), k1.i_2.b.getHeight(), 16, 1);
    stage.Q(popup);

    if(popup.isActive())
    {
      popup.startAnimation();
    }

    l_2 position = new l_2();
    this.barLeftNode.V(position);
    float left = position.f;

    // Anchored at the right edge of barLeftNode, halfway up; the rival popup uses the top edge of
    // barRightNode.
    popup.showMessage(null, textKey, null, left + this.barLeftNode.K(), position.g + (this.barLeftNode.A() / 2.0F), 16, true, false, onDone);
  }

  public void showRivalMessage(String message, TextLookup.TextKey textKey, Runnable onDone)
  {
    WordPopup popup = new WordPopup(this, k1.i_2.b.getWidth(), k1.i_2.b.getHeight(), 16, 1);
    stage.Q(popup);

    if(popup.isActive())
    {
      popup.startAnimation();
    }

    l_2 position = new l_2();
    this.barRightNode.V(position);
    float left = position.f;

    popup.showMessage(null, textKey, null, left + this.barRightNode.K(), position.g + this.barRightNode.A(), 16, true, false, onDone);
  }

  /**
   * The first call only builds and shows the boneyard screen, drawing after the slide if firstZone
   * is active. Later calls enable every boneyard stone on homePile's turn or draw a random one on
   * firstZone's.
   */
  public void playOpponentTurn()
  {
    if(this.chartStyle == null)
    {
      this.chartStyle = new BoneyardScreen(this, this.boneyard);
      stage.Q(chartStyle);

      chartStyle.showSlide(16, new Runnable(){
        public void run()
        {
          if(BarChartPanel.this.activeBoard == BarChartPanel.this.firstZone)
          {
            // Boneyard must be non-empty when firstZone is active, since Random.nextInt(0) throws
            // IllegalArgumentException.
            BarChartPanel.this.chartStyle.placeTileOnBoard(boneyard.get(random.nextInt(boneyard.size())));
          }
        }
      }, null);
    }
    else
    {
      if(this.activeBoard == this.homePile)
      {
        for(int index = 0 ; index < boneyard.size() ; ++index)
        {
          boneyard.get(index).t0(k2.i_2.enabled);
        }
      }
      else if(this.activeBoard == this.firstZone)
      {
        this.chartStyle.placeTileOnBoard(boneyard.get(random.nextInt(boneyard.size())));
      }
    }
  }

  /**
   * Takes the first boneyard stone with exactly this (tileY, tileX) order; the swapped pair does
   * not match. Returns null when nothing matches.
   */
  private StoneActor takeStoneAt(int tileY, int tileX)
  {

    for(StoneActor stone : boneyard)
    {
      if(stone.tileY == tileY && stone.tileX == tileX)
      {
        // The return right after remove keeps the for-each from advancing over the changed list,
        // which would throw ConcurrentModificationException.
        boneyard.remove(stone);

        return stone;
      }
    }

    return null;
  }

  public float[] layoutRivalStones(boolean lastOnly, final Runnable onFinished)
  {
    int count = this.firstSeries.size();

    if(count<7)
    {
      count = 7;
    }

    float areaWidth = contentNode.K();
    int stoneWidth = (int)Math.floor((double)(areaWidth / (float)(count + 1)));
    // The gap is at least 1. Width 640, 5 stones: stone width 80, gap floor(640/8/6)=13, x starts
    // at (640-80*6)/2=80, then 173, 266, all at y 0.
    int gap = Math.max(1,(int)Math.floor( ((this.contentNode.K() / (float)(count + 1) / (float)(count-1) ))));
    float x = (contentNode.K() - (float)(stoneWidth * (this.firstSeries.size() + 1))) / 2.0F;
    // Same counting rule as in layoutPlayerStones.
    final int[] remaining = new int[]{this.firstSeries.size()};

    if(lastOnly && count==0)
    {
      return new float[]{x, 0.0F, (float)stoneWidth, (float)(stoneWidth * 2)};
    }

    for(int index=0 ; index < this.firstSeries.size() ; ++index)
    {
      StoneActor stone = firstSeries.get(index);

      if(lastOnly && index == this.firstSeries.size() - 1)
      {
        return new float[]{x, 0.0F, (float)stoneWidth, (float)(stoneWidth * 2)};
      }

      l2.g_2 parallel = new l2.g_2();
      l2.g_2 sizeAction = l2.a_2.s((float)stoneWidth, (float)(stoneWidth * 2), 0.325F);

      parallel.h(sizeAction);

      l2.g_2 moveAction = l2.a_2.h(x, 0.0F, 0.325F);

      parallel.h(moveAction);

      l2.g_2 sequence = new n_2();
      sequence.h(parallel);

      l2.g_2 doneAction = l2.a_2.o(new Runnable() {
        public void run()
        {
          int[] counter = remaining;
          counter[0]--;
          if(remaining[0] == 0 && onFinished != null)
          {
            onFinished.run();
          }

        }
      });

      sequence.h(doneAction);
      stone.l(sequence);

      x += (float)(stoneWidth + gap);
    }

    return null;
  }

  private float[] slotBounds(int slot)
  {
    float areaWidth = this.opponentTileArea.K();

    // Fixed seven slots, matching layoutPlayerStones when exactly seven opponent stones are laid
    // out, but without the origin offset; a slot outside 0..6 gives null.
    int stoneWidth = (int)Math.floor(( (float)(areaWidth / 8)));
    int gap = (int)Math.floor( ((float)(this.opponentTileArea.K() / 8 / 6)));

    float x = (this.opponentTileArea.K() - (float)(stoneWidth * 8)) / 2.0F + (float)gap;
    x += (float)stoneWidth;

    float stoneHeight = (float)(stoneWidth * 2);
    float y = Math.max(stoneHeight, this.opponentTileArea.N() + this.opponentTileArea.A() * 1.2F);

    for(int index = 0 ; index < 7 ; ++index)
    {
      if(index == slot)
      {
        return new float[]{x, y, (float)stoneWidth, (float)(stoneWidth * 2)};
      }

      x += (float)(stoneWidth + gap);
    }

    return null;
  }

  final l_2 computeActorOrigin(k2.b_2 actor)
  {
    l_2 origin = new l_2();
    actor.V(origin);

    // Only the exact rotations 0, 90, 180 and -90 shift the point; any other value, such as 270,
    // returns the actor's position unchanged. For width 40: 0 gives y+20; 90 gives x-60; 180 gives
    // x-40, y-60; -90 gives x+20, y-40.
    if(actor.F() == 0.0F)
    {
      origin.g += actor.K() / 2.0F;
    }
    else if(actor.F() == 90.0F)
    {
      origin.f -= (actor.K() / 2.0F) * 3.0F;
    }

    if(actor.F() == 180.0F)
    {
      origin.f -= actor.K();
      origin.g -= (actor.K() / 2.0F) * 3.0F;
    }

    if(actor.F() == -90.0F)
    {
      origin.f += actor.K() / 2.0F;
      origin.g -= actor.K();
    }

    return origin;
  }
}
