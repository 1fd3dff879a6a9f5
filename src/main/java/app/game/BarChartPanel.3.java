package app.game;

import game.stone.Pile;
import game.stone.StoneActor;
import game.stone.StoneRecord;

import geom.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import scene.Region;
import graphics.Camera;
import serial.Deserializer;
import app.MainApp;
import ui.Drawable;
import app.game2.LocaleManager;
import app.game2.TextLookup;

/**
 * Screen that lays stones on the board and passes the turn between homePile and firstZone.
 */
public class BarChartPanel extends BaseScreen implements Drawable

{
	/**
	 * activeBoard is whichever of homePile and firstZone holds the turn.
	 */
	public Pile homePile, firstZone, activeBoard;
	  List<StoneActor> firstSeries = new ArrayList<StoneActor>();
	  List<StoneActor> opponentTiles = new ArrayList<StoneActor>();
	  int drawsLeft;
	  public Random random;
	  /**
	   * When set, swapTurn always hands the turn back to homePile.
	   */
	  private boolean compact;
	  private float boardY, boardWidth;
	  private int hoverIndex;
	  private MainApp game;

	
	private Camera barLeftNode, barRightNode, bottomBackdrop, boardPile;
	private Region axisLabel;

	int columnCount, columnCount2;
	private boolean drawEnabled;
	

	  // Position for a stone laid next to newTile on the given side and direction;
	  // without a stone to lay against, the stone is centered in the board area.
	  private Point placeTile(StoneActor newTile, StoneActor visual, int zone,
		int dir, float xOffset, float yOffset)
	  
	  {
	    Point stone = new Point();
	    // With no stone to lie against, the stone is centered in axisLabel. Any dir other than
	    // -90, 90, 180 or 0 returns the point untouched.
	    if (newTile == null)
	    {
	      if (dir == -90)
	      {
	        stone.x = ((this.axisLabel.getWidth() - xOffset) / 2.0F - xOffset / 2.0F);
	        stone.y = ((this.axisLabel.getHeight() - yOffset) / 2.0F + yOffset / 2.0F + xOffset / 2.0F);
	      }
	      else if (dir == 90)
	      {
	        stone.x = ((this.axisLabel.getWidth() - xOffset) / 2.0F + yOffset / 2.0F - xOffset / 4.0F);
	        stone.y = ((this.axisLabel.getHeight() - yOffset) / 2.0F + xOffset / 2.0F - xOffset / 4.0F);
	      }
	      else if (dir == 180)
	      {
	        stone.x = ((this.axisLabel.getWidth() - xOffset) / 2.0F + xOffset);
	        stone.y = ((this.axisLabel.getHeight() - yOffset) / 2.0F + yOffset);
	      }
	      else if (dir == 0)
	      {
	        // Example: with axisLabel 800 wide and xOffset 60, x = (800 - 60) / 2 = 370.
	        stone.x = ((this.axisLabel.getWidth() - xOffset) / 2.0F);
	        stone.y = ((this.axisLabel.getHeight() - yOffset) / 2.0F);
	      }
	    
	      return stone;
	    }
	    
	    // flag is true when the stone being placed is a double (both values equal), and flag1 when
	    // the stone it lies against is. Doubles are set across the line, so both checks change the
	    // position.
	    boolean flag = visual.firstValue == visual.secondValue;
	    boolean flag1 = newTile.firstValue == newTile.secondValue;
	    float offset = 0.0F;
	    
	   
		// Rotations are compared with exact float equality, so only 0, 90, -90 and 180 match. A
		// stone turned to 270 or -180 matches no branch. Zones 2 and 4 read dir as 0 or 180, while
		// zones 8/10 and 16/20 read it as 90 or -90.
		if (zone == 2) {
	      float stoneRotation = newTile.getRotation();
	      // A double being placed ignores dir. Only the rotation of the stone it lies against
	      // decides where it goes.
	      if (flag) {
	    	  if (stoneRotation == 90.0F) {
	    		  stone.x = (newTile.getX() + newTile.getHeight() / 4.0F);
	    		  stone.y = (newTile.getY() + newTile.getWidth());
	    		  
	    	  } else if (newTile.getRotation() == -90.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() / 2.0F + newTile.getHeight());
	    		  stone.y = (newTile.getY());
	    		  
	    	  } else if (newTile.getRotation() == 0.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() + newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY() + newTile.getHeight());
	    		  
	    	  } else if (newTile.getRotation() == 180.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY());
	    	  }
	      } else {
	    	  
	 	    if (stoneRotation == 90.0F)
	 	    {
	 	      // When the stone lies against a non-double, it is shifted half a width, positive in
	 	      // zone 2 and negative in zone 4. In zones 8/10 and 16/20 the shift applies only when
	 	      // the stone it lies against is a double.
	 	      if (!flag1) {
	 	        offset = newTile.getWidth() / 2.0F;
	 	      }
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth() - newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() + newTile.getWidth());
	 	      }
	 	      else if (dir == 180) 
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() + newTile.getWidth() + newTile.getHeight());
	 	      }
	 	    }
	 	    else if (newTile.getRotation() == -90.0F)
	 	    {
	 	      if (!flag1) {
	 	        offset = newTile.getWidth() / 2.0F;
	 	      }
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth() / 2.0F + offset);
	 	        stone.y = newTile.getY();
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth() + newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() + newTile.getHeight());
	 	      }
	 	      
	 	    }
	 	    else if (newTile.getRotation() == 0.0F)
	 	    {
	 	      if (dir == 0)
	 	      {
	 	        stone.x = newTile.getX();
	 	        stone.y = (newTile.getY() + newTile.getHeight());
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth());
	 	        stone.y = (newTile.getY() + newTile.getHeight() * 2.0F);
	 	      }
	 	      
	 	    }
	 	    else if (newTile.getRotation() == 180.0F)
	 	    {
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth());
	 	        stone.y = newTile.getY();
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = newTile.getX();
	 	        stone.y = (newTile.getY() + newTile.getHeight());
	 	      }
	 	    }
	      }
	    	 	    
	    }
	    else if (zone == 4) {
	      float stoneRotation = newTile.getRotation();
	      if (flag) {
	    	  if (stoneRotation == 90.0F) {
	    		  stone.x = (newTile.getX() - newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY() - newTile.getWidth());
	    		  
	    	  } else if (newTile.getRotation() == -90.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() + newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY() - newTile.getHeight());
	    		  
	    	  } else if (newTile.getRotation() == 0.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() + newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY() - newTile.getWidth());
	    		  
	    	  } else if (newTile.getRotation() == 180.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY() - newTile.getWidth() - newTile.getHeight());
	    	  }
	      } else {
	    	  
	 	    if (stoneRotation == 90.0F)
	 	    {
	 	      if (!flag1) {
	 	        offset = -newTile.getWidth() / 2.0F;
	 	      }
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth() - newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() - newTile.getHeight());
	 	      }
	 	      else if (dir == 180) 
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth() / 2.0F + offset);
	 	        stone.y = newTile.getY();
	 	      }
	 	    }
	 	    else if (newTile.getRotation() == -90.0F)
	 	    {
	 	      if (!flag1) {
	 	        offset = -newTile.getWidth() / 2.0F;
	 	      }
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() - newTile.getWidth() - newTile.getHeight());
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth() + newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() - newTile.getWidth());
	 	      }
	 	      
	 	    }
	 	    else if (newTile.getRotation() == 0.0F)
	 	    {
	 	      if (dir == 0)
	 	      {
	 	        stone.x = newTile.getX();
	 	        stone.y = (newTile.getY() - newTile.getHeight());
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth());
	 	        stone.y = newTile.getY();
	 	      }
	 	      
	 	    }
	 	    else if (newTile.getRotation() == 180.0F)
	 	    {
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth());
	 	        stone.y = (newTile.getY() - newTile.getHeight() * 2.0F);
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = newTile.getX();
	 	        stone.y = (newTile.getY() - newTile.getHeight());
	 	      }
	 	    }
	      }
	    }
	    else if ((zone == 8)||(zone == 10)) {
		    float stoneRotation = newTile.getRotation();
		    if (!flag) {
			    if (stoneRotation == 90.0F) {
			      if (dir == 90)
			      {
			        stone.x = (newTile.getX() - newTile.getHeight());
			        stone.y = newTile.getY();
			      }
			      else if (dir == -90)
			      {
			        stone.x = (newTile.getX() - newTile.getHeight() * 2.0F);
			        stone.y = (newTile.getY() + newTile.getWidth());
			      }
			    }
			    else if (newTile.getRotation() == -90.0F)
			    {
			      if (dir == 90)
			      {
			        stone.x = newTile.getX();
			        stone.y = (newTile.getY() - newTile.getWidth());
			      }
			      else if (dir == -90)
			      {
			        stone.x = (newTile.getX() - newTile.getHeight());
			        stone.y = newTile.getY();
			      }
			    }
			    else if (newTile.getRotation() == 0.0F)
			    {
			      if (flag1) {
			        offset = -newTile.getWidth() / 2.0F;
			      }
			      if (dir == 90)
			      {
			        stone.x = newTile.getX();
			        stone.y = (newTile.getY() + newTile.getWidth() + offset);
			      }
			      else if (dir == -90)
			      {
			        stone.x = (newTile.getX() - newTile.getHeight());
			        stone.y = (newTile.getY() + newTile.getHeight() + offset);
			      }
			    }
			    else if (newTile.getRotation() == 180.0F)
			    {
			      if (flag1) {
			        offset = -newTile.getWidth() / 2.0F;
			      }
			      if (dir == 90)
			      {
			        stone.x = (newTile.getX() - newTile.getWidth());
			        stone.y = (newTile.getY() - newTile.getWidth() + offset);
			      }
			      else if (dir == -90)
			      {
			        stone.x = (newTile.getX() - newTile.getWidth() - newTile.getHeight());
			        stone.y = (newTile.getY() + offset);
			      }
			    }
		    }
		    else if (stoneRotation == 0.0F)
		    {
		      stone.x = (newTile.getX() - newTile.getWidth());
		      stone.y = (newTile.getY() + newTile.getWidth() / 2.0F);
		    }
		    else if (newTile.getRotation() == 180.0F)
		    {
		      stone.x = (newTile.getX() - newTile.getHeight());
		      stone.y = (newTile.getY() - newTile.getWidth() / 2.0F - newTile.getWidth());
		    }
		    else if (newTile.getRotation() == 90.0F)
		    {
		      stone.x = (newTile.getX() - newTile.getHeight() - newTile.getWidth());
		      stone.y = (newTile.getY() - newTile.getWidth() / 2.0F);
		    }
		    else if (newTile.getRotation() == -90.0F)
		    {
		      stone.x = (newTile.getX() - newTile.getWidth());
		      stone.y = (newTile.getY() - newTile.getWidth() / 2.0F - newTile.getWidth());
		    }
	    }
	    else if ((zone == 16)||(zone == 20))
	    {
	      float stoneRotation = newTile.getRotation();
	      if (!flag)
	      {
	        if (stoneRotation == 90.0F)
	        {
	          if (dir == 90)
	          {
	            stone.x = (newTile.getX() + newTile.getHeight());
	            stone.y = newTile.getY();
	          }
	          else if (dir == -90)
	          {
	            stone.x = newTile.getX();
	            stone.y = (newTile.getY() + newTile.getWidth());
	          }
	        }
	        else if (newTile.getRotation() == -90.0F)
	        {
	          if (dir == 90)
	          {
	            stone.x = (newTile.getX() + newTile.getHeight() * 2.0F);
	            stone.y = (newTile.getY() - newTile.getWidth());
	          }
	          else if (dir == -90)
	          {
	            stone.x = (newTile.getX() + newTile.getHeight());
	            stone.y = newTile.getY();
	          }
	        }
	        else if (newTile.getRotation() == 0.0F)
	        {
	          if (flag1) {
	            offset = newTile.getWidth() / 2.0F;
	          }
	          if (dir == 90)
	          {
	            stone.x = (newTile.getX() + newTile.getWidth() + newTile.getHeight());
	            stone.y = (newTile.getY() + offset);
	          }
	          else if (dir == -90)
	          {
	            stone.x = (newTile.getX() + newTile.getWidth());
	            stone.y = (newTile.getY() + newTile.getWidth() + offset);
	          }
	          
	        }
	        else if (newTile.getRotation() == 180.0F)
	        {
	          if (flag1) {
	            offset = newTile.getWidth() / 2.0F;
	          }
	          if (dir == 90)
	          {
	            stone.x = (newTile.getX() + newTile.getHeight());
	            stone.y = (newTile.getY() - newTile.getHeight() + offset);
	          }
	          else if (dir == -90)
	          {
	            stone.x = newTile.getX();
	            stone.y = (newTile.getY() - newTile.getWidth() + offset);
	          }
	        }
	      }
	      else
	      {
	        if (stoneRotation == 0.0F)
	        {
	          stone.x = (newTile.getX() + newTile.getWidth());
	          stone.y = (newTile.getY() - newTile.getWidth() / 2.0F);
	        }
	        else if (newTile.getRotation() == 180.0F)
	        {
	          stone.x = newTile.getX();
	          stone.y = (newTile.getY() - newTile.getWidth() / 2.0F - newTile.getHeight());
	        }
	        else if (newTile.getRotation() == 90.0F)
	        {
	          stone.x = newTile.getX();
	          stone.y = (newTile.getY() - newTile.getWidth() / 2.0F);
	        }
	        else if (newTile.getRotation() == -90.0F)
	        {
	          stone.x = (newTile.getX() + newTile.getHeight());
	          stone.y = (newTile.getY() - newTile.getWidth() - newTile.getWidth() / 2.0F);
	        }
	      }
	    }
	    
	    // Snaps both coordinates to whole units with Math.round, which rounds halves up; for
	    // example 370.5 becomes 371 and -12.5 becomes -12. This also applies to every branch
	    // below. If no zone, rotation or dir case matches, the point keeps the values it was
	    // constructed with.
	    stone.x = (Math.round(stone.x));
	    stone.y = (Math.round(stone.y));
	    return stone;
	  }
	  
	 

	  final void advanceTurn()
	  {
	    Pile homePile1;
	    // The order of the checks matters. If columnCount2 has reached drawsLeft, homePile is
	    // chosen even when columnCount is still below it.
	    if (this.columnCount2 >= this.drawsLeft) {
	      homePile1 = this.homePile;
	    } else if (this.columnCount < this.drawsLeft) {
		      showMessage(LocaleManager.getText(TextLookup.TextKey.next_round), new Runnable() {
			        @Override
			        public void run() {
			          // The skin is reset before resetGame(false), so the new round starts from
			          // the reset skin.
			          BarChartPanel.this.game.skin.reset();
			          BarChartPanel.this.resetGame(false);
			        }
			      });
	    

	      return;
	    }else {
	      homePile1 = this.firstZone;
	    }
	    onTargetChosen(homePile1);
	  }
	  
	  
	  final void swapTurn()
	  {
	    // If the side holding the turn has no stones left, the round ends and the turn is not
	    // passed. homePile pairs with firstSeries and firstZone with opponentTiles.
	    if (((this.activeBoard == this.homePile) && (this.firstSeries.size() == 0)) || ((this.activeBoard == this.firstZone) && (this.opponentTiles.size() == 0)))
	    {
	      // finishRound runs 600 ms later on the Timer's own background thread, not on the thread
	      // that called swapTurn.
	      new Timer().schedule(new TimerTask()
			        {
			          
			          @Override
			          public void run()
			          {
			            BarChartPanel.this.finishRound(true);
			          }
	      }, 600L);
	    }
	    else
	    {
	      // activeBoard is compared by reference, so it must always hold homePile or firstZone
	      // itself.
	      this.activeBoard = (this.activeBoard == this.homePile ? this.firstZone : this.homePile);
	      // In compact mode the turn always returns to homePile, and the indicator is still
	      // flipped.
	      if (this.compact) {
	        this.activeBoard = this.homePile;
	      }
	      flipTurnIndicator();
	      nextTurn();
	    }
	  }
	  
	  
	 
	  /**
	   * Builds a stone from its serialized StoneRecord. The actor is taken by its two values, then
	   * every stored attribute is copied onto it.
	   */
	  private StoneActor createTile(String newTile, boolean tileInHand)
	  {
		
	    StoneRecord stoneInfo = new Deserializer().read(StoneRecord.class, newTile);
	    StoneActor tile = takeStoneAt(stoneInfo.firstValue, stoneInfo.secondValue);
	  
	    // Stones that are in hand flash; all others do not.
	    tile.setFlashing(tileInHand);
	    

	    tile.setVisible(stoneInfo.visible);
	    tile.setSolid(stoneInfo.solid);
	    tile.setCracked(stoneInfo.cracked);
	    tile.setLocked(stoneInfo.locked);
	    tile.setSkinName(stoneInfo.skinName);

	    tile.setOffsetX(stoneInfo.offsetX);
	    tile.setOffsetY(stoneInfo.offsetY);
	    tile.setHomeX(stoneInfo.homeX);
	    tile.setHomeY(stoneInfo.homeY);
	    tile.setHomeRotation(stoneInfo.homeRotation);
	    tile.setPlacement(stoneInfo.placement);
	    tile.setScore(stoneInfo.weight);
	    tile.setWeight(stoneInfo.weight);


	    return tile;
	  }
	
}
