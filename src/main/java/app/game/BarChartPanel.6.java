package app.game;

import game.stone.StoneActor;

import game.util.Point;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import game.core.Assets;

import game.action.SequenceAction;

import game.render.Camera;

import app.mode.GameModes;

import game.stone.Pile;

import game.stone.ValueBadge;

import game.view.ActorState;

import game.view.Piece;

import game.view.Region;

import game.action.Action;

import game.action.Actions;

import game.ui.Stage;

import game.render.Layer;

import app.dialogs.ConfirmScreen;

import game.graphics.Drawable;

import game.util.Interpolation;

/**
 * Screen that previews and commits drops of a dragged tile onto the chain, and picks the
 * opponent's moves. Highlight codes used here: 0 no match, 1 nearest matching tile, 2 other
 * matching tile.
 */
public class BarChartPanel extends BaseScreen implements Drawable{
    private float boardSize;
    public Pile homePile;
    
    public Pile activeBoard;
    
    private Region background,highlight;

    public DecimalFormat scoreFormat;
    private Region axisLabel;
     Region contentNode;
    
    private ConfirmScreen animator;
	public Stage backdrop;
	private Layer rightLayer;
	
    public Camera barTopNode;
    
    public Random random;
    
    List<StoneActor> firstSeries=new ArrayList();
    
    List<StoneActor> opponentTiles = new ArrayList();
    List<StoneActor> chainTiles=new ArrayList();    
        
    
    private List<ValueBadge> animators = new ArrayList();    
    
    /**
     * Only entries whose value is true count as blocked in autoMoveCards.
     */
    private HashMap<Integer,Boolean> blockedValues= new HashMap();
    
        
            int columnCount;
            
            private final float cardGap;
            
            private String captionText;
          
    private boolean compact,animated;    
    
    private float dragOffsetX,dragOffsetY;
	GameModes.GameMode gameMode;
    
	
	/**
	 * Returns true only when the card's centre has not passed the top edge of contentNode. Every
	 * other path, both preview and commit, returns false.
	 */
	@Override
	public boolean dropCards(StoneActor movedCard, boolean isDrag1, float offsetX,float offsetY) {
		// The middle term is always zero, so this is contentNode.getX() + offsetX plus half the
		// card width.
		float centerX = contentNode.getX() + offsetX + (movedCard.getWidth()- movedCard.getWidth())/ 2.0f + movedCard.getWidth() / 2.0f;
                float centerY = contentNode.getY() + offsetY + (movedCard.getHeight()- movedCard.getHeight())/ 2.0f + movedCard.getHeight() / 2.0f;
                
            
            
        
            // While the card is not dragged above contentNode, all previews are cleared: the
            // caption, barTopNode, highlights and animators.
            if(!(centerY>contentNode.getY()+contentNode.getHeight())){
                captionText="";
                barTopNode.setVisible(false);
                
                for(int i=0;i<chainTiles.size();i++){
                            StoneActor chainTile= chainTiles.get(i);                            
                            chainTile.setHighlight(0);                                              
                        }
                        
                 for(Piece stoneAnim: animators){
                                 
                                    // The animator resets are deferred through postRunnable rather
                                    // than run inline.
                                    Assets.app.postRunnable(new Runnable() {
                                        public void run() {
                                            stoneAnim.reset();
                                    }
                            });
                          }        
                
                return true;               
            }
                
                double dist=0;
            
                StoneActor closeSeg=null;
                // Tracks the nearest matching chain tile. When a closer one appears, the previous
                // nearest is demoted from 1 to 2.
                for(int i=0;i<chainTiles.size();i++){
                    StoneActor chainTile= chainTiles.get(i);
                    if((chainTile.isFirstOpen() && (chainTile.firstValue==movedCard.firstValue || chainTile.firstValue==movedCard.secondValue))                            
                            || (chainTile.isSecondOpen() && (chainTile.secondValue==movedCard.firstValue || chainTile.secondValue==movedCard.secondValue))
                            || (gameMode==GameModes.GameMode.ALL_FIVE && chainTile.getPlacement()==1 && chainTile.firstValue==chainTile.secondValue && !chainTile.isFirstOpen() && !chainTile.isSecondOpen() && ((chainTile.isThirdOpen() || chainTile.isFourthOpen()) && (chainTile.firstValue==movedCard.firstValue || chainTile.firstValue==movedCard.secondValue)))){
                                Point p0= movedCard.getCenter();
                                Point p1= chainTile.getCenter();
                                
                                double laydist= Point.distance(p0.x, p0.y, p1.x, p1.y);
                                
                                if(closeSeg==null){
                                    dist=laydist;
                                    closeSeg=chainTile;
                                    chainTile.setHighlight(1);
                                }else if(dist> laydist){
                                    dist=laydist;
                                    closeSeg.setHighlight(2);
                                    closeSeg=chainTile;
                                    chainTile.setHighlight(1);
                                    
                                    if(gameMode==GameModes.GameMode.ALL_FIVE){
                                        chainTile.getPlacement();
                                    }
                                }else{
                                    chainTile.setHighlight(2);
                                }
                            }else{
                                chainTile.setHighlight(0);
                            }  
                 
                }
                
                // The side becomes 2 or 4 only for that ALL_FIVE double. Every other target falls
                // to -1.
                int useSide=2;
            
                if(gameMode==GameModes.GameMode.ALL_FIVE && closeSeg!=null && closeSeg.firstValue==closeSeg.secondValue && closeSeg.getPlacement()==1 && !closeSeg.isFirstOpen() && !closeSeg.isSecondOpen()){
                    if((closeSeg.isThirdOpen() && closeSeg.isFourthOpen())){

                        // With both extra ends open, a card centre at or below the double's
                        // vertical midpoint (stage coordinates) selects side 4, otherwise side 2.
                        if(centerY<=closeSeg.toStageCoordinates(new Point()).y+ closeSeg.getHeight()/2.0f){
                            useSide=4;
                        }

                    }else if((closeSeg.isThirdOpen() || closeSeg.isFourthOpen())){
                        useSide= closeSeg.isFourthOpen()?4:2;
                    }else{
                        useSide=-1;
                    }
                }else{
                    useSide=-1;
                }

                // A lone double on the chain is split by screen half: a centre on the left
                // previews side 8, on the right side 16.
                if(chainTiles.size()==1 && chainTiles.get(0).firstValue==chainTiles.get(0).secondValue){  

                            if(centerX<=Assets.graphics.getWidth()/2.0f){
                                    findFiveMatch ( movedCard, 8,  8,true );
                                    findFiveMatch ( movedCard, 16,  -1,true );
                                    useSide=8;

                            }else{
                                     findFiveMatch ( movedCard, 8,  -1,true );
                                    findFiveMatch ( movedCard, 16,  16,true );
                                    useSide=16;
                            }

                    }else if(!captionText.equals(""+movedCard.firstValue+movedCard.secondValue+useSide)){
                        captionText=""+movedCard.firstValue+movedCard.secondValue+useSide;

                        for(Piece stoneAnim: animators){
                                 
							Assets.app.postRunnable(new Runnable() {
								public void run() {
									stoneAnim.reset();
                                 }
                         });
                       }

                        findFiveMatch(movedCard, useSide, -1,true);

                }
                
               if(gameMode==GameModes.GameMode.ALL_FIVE && closeSeg!=null && closeSeg.getPlacement()==1 && !closeSeg.isFirstOpen() && !closeSeg.isSecondOpen() && !closeSeg.isThirdOpen()){
                   closeSeg.isFourthOpen();
               }
               
            barTopNode.setVisible(true);
                
                
                
                
                // isDrag1 marks the actual drop. Without it, the call only previews.
                if(isDrag1){
                    // Cleared so the next drag recomputes its preview.
                    captionText="";
                    int fiveVal=0;

                    movedCard.setTouchable(ActorState.disabled);
                    movedCard.moveBy(offsetX, offsetY );

                    // fiveVal is awarded only on the home pile in ALL_FIVE. It uses the target's
                    // ends score when that is a positive multiple of 5, or, with no target, the
                    // card's own pip sum. For example, 2|3 gives 5, and 0|0 gives nothing.
                    if(gameMode ==GameModes.GameMode.ALL_FIVE && activeBoard==homePile && closeSeg!=null && closeSeg.getEndsScore()>0 && closeSeg.getEndsScore()%5==0){


                        fiveVal=closeSeg.getEndsScore();
                    }else if(gameMode==GameModes.GameMode.ALL_FIVE && activeBoard==homePile && closeSeg==null && movedCard.firstValue+movedCard.secondValue>0 && (movedCard.firstValue+movedCard.secondValue)%5==0){
                        fiveVal=movedCard.firstValue+movedCard.secondValue;
                    }
                    
                   
                  // Drop side -1 and score 0 reset every chain tile's preview state before the
                  // move.
                  for(StoneActor chainTile: chainTiles){
                            chainTile.setHighlight(0);
                             chainTile.setDropSide(-1);
                             chainTile.setDropScore(0);
                        }
                   
                  for(StoneActor seg: firstSeries){
                                seg.refresh(true, true);
                                seg.setTouchable(ActorState.disabled);

                        }

                        for(Piece stoneAnim: animators){
                            
                            Assets.app.postRunnable(new Runnable() {
								public void run() {
									stoneAnim.reset();
                                }
                        });

                     }
                    
                   
                            
                        
                    moveCard(movedCard, closeSeg, useSide, fiveVal);
                }else{
                    return  false;
                    
                } 
                
                return false;
	}
        
        
      public void autoMoveCards(boolean forced){
          
          
            if(!forced){      
                          /*  *************   choose 5 if able ***********************/


                        if(gameMode ==GameModes.GameMode.ALL_FIVE ){



                            // On an empty chain, the opponent leads the tile with the largest
                            // positive pip sum divisible by 5. For example, 5|5 (10) beats 2|3
                            // (5).
                            if(chainTiles.size()==0){

                                 int val=-1;
                                int maxFive=0;

                                 for(int i=0;i<opponentTiles.size();i++){
                                    StoneActor stone=opponentTiles.get(i);

                                    int sum=stone.firstValue+stone.secondValue;



                                    if(sum>0 && sum%5==0){
                                        if(sum>maxFive){
                                            val=i;
                                            maxFive=sum;
                                        }
                                    }
                                }

                                   if(val!=-1){
                                    moveCard(opponentTiles.get(val), null, -1, maxFive);
                                    return;
                                    }

                            }else{                
                                HashMap<Integer, int[]> fiveids=new HashMap();

                                for(int i=0;i<opponentTiles.size();i++){
                                    StoneActor stone=opponentTiles.get(i);

                                    if(!stone.isPlayable()){
                                        continue;
                                    }

                                    // With the last argument false, findFiveMatch returns {chain
                                    // index, score}. Only positive scores are kept.
                                    int[] side=findFiveMatch(stone, -1, -1,false);

                                    if(!(side[1]>0)){
                                        continue;
                                    }
                                    fiveids.put(i, side );
                                   
                                }

                                if(fiveids.size()>0){
                                    int[] maxval={0,0};
                                    int fiveval=-1;
                                    // Strict > keeps the first entry seen at the top score.
                                    // HashMap iteration order decides ties.
                                    for(Map.Entry<Integer, int[]> result : fiveids.entrySet()){
                                        if(result.getValue()[1]>maxval[1]){
                                            maxval[0]=result.getValue()[0];
                                            maxval[1]=result.getValue()[1];
                                            fiveval=result.getKey();
                                        }
                                    }

                                    moveCard(opponentTiles.get(fiveval),chainTiles.get(maxval[0]), -1, maxval[1]);
                                    return;
                                }
                            }   

                        }    


   /*  *************  for the already set end to end ******************/
   HashMap<Integer, int[]> compTiles=new HashMap();

   for(int a=0;a<opponentTiles.size();a++){
       StoneActor secStone=opponentTiles.get(a);

       if(!secStone.isPlayable()){
           continue;
       }

       // A tile counts as "double" when its second end is playable, and as "single" only when just
       // its first end is.
       boolean onlydouble=secStone.isSecondPlayable();
       boolean onlysingle=!onlydouble && secStone.isFirstPlayable();

       int scoreVal=0;

       // scoreVal counts the other opponent tiles that share the value this tile would play.
       for(int b=0;b<opponentTiles.size();b++){
           if(a==b){
               continue;
           }

           StoneActor b8Stone=opponentTiles.get(b);
           if((onlydouble && (secStone.secondValue==b8Stone.firstValue || secStone.secondValue==b8Stone.secondValue)) ||
                   (onlysingle && (secStone.firstValue==b8Stone.firstValue || secStone.secondValue==b8Stone.secondValue))  ){
               scoreVal+=1;
           }
       }


       // compTiles is keyed by played value and keeps the first tile found for each value, as
       // {tile index, count}.
       if(onlydouble){
           if(compTiles.get(secStone.secondValue)==null){
               compTiles.put(secStone.secondValue, new int[]{a,scoreVal});
           }
       }else if(onlysingle){
           if(compTiles.get(secStone.firstValue)==null){
               compTiles.put(secStone.firstValue, new int[]{a,scoreVal});
           }
       }
   }

   if(compTiles.size()>0){
       for(Map.Entry<Integer, int[]> lenVals:compTiles.entrySet()){
       }
   }

   int maxlen=0;
   int miniidx=-1;

   boolean madexists=false;
   int doubleidx=-1;
   boolean dbloexits=false;

   // A blocked value present in compTiles with a positive count wins, choosing the highest count
   // among blocked values. doubleidx ends on the last playable double-side tile whose second value
   // is blocked.
   for(Map.Entry<Integer, Boolean> blocked: blockedValues.entrySet()){
       if(blocked.getValue() && compTiles.get(blocked.getKey())!=null){
           if(compTiles.get(blocked.getKey())[1]>0){
               if(maxlen< compTiles.get(blocked.getKey())[1]){
                   maxlen=compTiles.get(blocked.getKey())[1];
                   miniidx=compTiles.get(blocked.getKey())[0];
               }
               madexists=true;
           }
       }

       for(int a=0;a<opponentTiles.size();a++){
           StoneActor secStone=opponentTiles.get(a);
           if(secStone.isPlayable() && secStone.isSecondPlayable() ){
               if(blocked.getValue() && secStone.secondValue==blocked.getKey()){
                   doubleidx=a;
                   dbloexits=true;
               }
           }
       }
   }

   // The fallback order is highest count in compTiles, then the first playable tile if no blocked
   // double exists, then doubleidx. maxlen -1 lets zero-count entries be chosen.
   if(!madexists){
       if(compTiles.size()>0){
           maxlen=-1;
           for(int a: compTiles.keySet()){
               if(maxlen<compTiles.get(a)[1] ){
                   maxlen=compTiles.get(a)[1];
                   miniidx=compTiles.get(a)[0];
               }
           }
       }else if(!dbloexits){
           miniidx=0;
           for(; miniidx<opponentTiles.size() ;miniidx++ ){
               StoneActor stone=opponentTiles.get(miniidx);
               if(stone.isPlayable()){
                   break;
               }
           }
           // No playable tile leaves miniidx at -1.
           if(miniidx==opponentTiles.size()){
               miniidx=-1;
           }
       }else{
           miniidx=doubleidx;
       }
   }

   int chainidx=-1;

   if(miniidx>=0){
       for(int a=0;a<chainTiles.size();a++){
           StoneActor stone=chainTiles.get(a);

           // This clause, unlike dropCards, does not require the double's first and second ends to
           // be closed.
           if((stone.isFirstOpen() && (stone.firstValue==opponentTiles.get(miniidx).firstValue || stone.firstValue==opponentTiles.get(miniidx).secondValue))
                   || ( stone.isSecondOpen() && (stone.secondValue==opponentTiles.get(miniidx).firstValue || stone.secondValue==opponentTiles.get(miniidx).secondValue))
                   || ((gameMode ==GameModes.GameMode.ALL_FIVE  && stone.getPlacement()==1 && stone.firstValue==stone.secondValue && (stone.isFourthOpen() || stone.isThirdOpen()) && (stone.firstValue==opponentTiles.get(miniidx).firstValue || stone.firstValue==opponentTiles.get(miniidx).secondValue)))){
               chainidx=a;
               break;
           }
       }
   }

   // With no chain, the first tile sharing any value with another opponent tile is led. If miniidx
   // already holds a choice, only tile 0 is tested: it replaces the choice if it shares a value,
   // otherwise the earlier choice stands.
   if(chainTiles.size()==0){

       for(int a=0;a<opponentTiles.size();a++){
           StoneActor stone=opponentTiles.get(a); 

           for(int b=0;b<opponentTiles.size(); b++){
               if(b==a){
                   continue;
               }

               if(stone.firstValue==opponentTiles.get(b).firstValue || stone.firstValue==opponentTiles.get(b).secondValue
                       || stone.secondValue==opponentTiles.get(b).firstValue || stone.secondValue==opponentTiles.get(b).secondValue){

                   miniidx=a;
                   break;
               }
           }

           if(miniidx>-1){
               break;
           }
       }
   }


   // Requires opponentTiles to be non-empty, since nextInt(0) throws.
   if(chainTiles.size()==0 && miniidx==-1){
       miniidx=random.nextInt(opponentTiles.size());
   }


   if(miniidx>-1 ){
       
       
       final StoneActor stone=opponentTiles.get(miniidx);


       // The tile rises by its own height over 0.3 s, then moveCard runs. chainTiles.get is
       // evaluated at that moment, so blockIndex must still be valid then. -1 passes no target.
       Action moveCard =new SequenceAction();
       moveCard.addAction(Actions.moveTo( stone.getX() ,stone.getY() + stone.getHeight(),0.3f, Interpolation.smooth ));
       final int blockIndex=chainidx;
       moveCard.addAction(Actions.run(new Runnable() {
							public void run() {
                                                            
                                                            moveCard(stone,  blockIndex==-1?null:chainTiles.get(blockIndex), -1, 0);
							}
						}));
       stone.addAction(moveCard);   
       
       }
      }
    }

}
