package app.dialogs;

import app.MainApp;
import app.game.BarChartPanel;
import app.game.GameScreen;
import app.game2.LocaleManager;
import app.game2.TextLookup;
import game.drawables.GameDrawables;
import input.TapListener;
import modes.GameModes.GameMode;
import platform.Device;
import settings.GameSettings;
import state.Session;
import game.ui.bubble.PowerGauge;

public class GameMenuScreen extends BaseScreen {

	private int bonusPoints = 0, pendingBonus = 0, lastBet = 0;
	float buttonHeight = 0, buttonWidth = 0, gap = 0, topMargin = 0;
	int pointsPerStep  = 0, multiplier = 0;
	int levelIndex = 1, currentBet = 0;
	long balance = Session.clock.now();
	private m2.g_2 scoreLabel;
	k2.e_2 playButton, beginnerButton, intermediateButton, advancedButton, expertButton, selectionMarker;
	private PowerGauge progressBar;
	private GameScreen app ;
	
	public GameMenuScreen(final GameScreen game, final GameMode mode) {
		super(true, k1.i_2.b.getWidth(), k1.i_2.b.getHeight(), game);
		this.app = game;
		createContent();
		// The panel keeps the 1163:838 proportions of the background art, and the offsets below
		// are in that art's units.
		setContentSize(k1.i_2.b.getWidth() * (Device.isTablet() ? .8f : .95f),  k1.i_2.b.getWidth() * (Device.isTablet() ? .8f : .95f) * 838 / 1163);
		addPicture(GameDrawables.boneyard);
		float hdp = content.A() * 144f / 838f, btnSpace = content.A() * 18f / 838f, leftMargin = content.K() * 39f / 1163f, rightMargin = content.K() * 37f / 1163f, bodyTopMargin = content.A() * 52f / 838f;
		createTitleBar(leftMargin,  content.A() - hdp - btnSpace, content.K() - leftMargin - rightMargin , hdp);
		setTitle(LocaleManager.getText(TextLookup.TextKey.game_entry));
		createBody(leftMargin, bodyTopMargin, content.K() - leftMargin - rightMargin,  content.A() - titleBar.A() - btnSpace - bodyTopMargin);
		createHelpButton();
		// add your custom actors
		buttonHeight = body.K() / 13;
		buttonWidth = body.A() / 6;
		gap = buttonHeight / 5;
		topMargin = buttonWidth / 4;
		buttonHeight *= 3;
		playButton = createPlayButton( buttonWidth, LocaleManager.getText(TextLookup.TextKey.play));
		playButton.m0((body.K() - playButton.K()) / 2, topMargin);
		body.B0(playButton);
		playButton.n(new TapListener() {
			@Override
			protected void clicked(k2.f_2 event) {
				super.clicked(event);
				game.hide();
				game.app.stage.x();
				// The reward factor is multiplier times levelIndex; for example, INTERMEDIATE (10)
				// with target index 2 gives 20.
				game.app.setScreen(new BarChartPanel(game.app, mode, mode == GameMode.ALL_FIVE ? Session.allFiveBet : Session.standardBet, multiplier * levelIndex, currentBet, false));
			}
		});

		k2.e_2 levelPanel  = new k2.e_2();
		levelPanel.r0(playButton.K(), playButton.A() * 0.8f);
		levelPanel.k0(1);
		// The level panel is centred horizontally in the space to the right of the play button.
		levelPanel.m0(playButton.L() + playButton.K() + (body.K() - playButton.L()  - playButton.K() - levelPanel.K()) / 2, playButton.N() + playButton.A() * 0.2f);
		body.B0(levelPanel);

		k2.b_2 levelBtm = new m2.d_2(GameDrawables.targetBackground);
		levelBtm.r0(levelPanel.K(), levelPanel.A());
		levelBtm.k0(1);
		levelPanel.B0(levelBtm);

		k2.b_2 target = new m2.d_2(GameDrawables.target);
		target.r0(levelPanel.A() * 0.6f, levelPanel.A() * 0.6f);
		target.k0(1);
		target.m0(levelPanel.A() * 0.22f, levelPanel.A() * 0.22f);
		levelPanel.B0(target);

		m2.g_2 levelLabel = new m2.g_2("", new m2.g_2.a_2(LocaleManager.FONT, s1.b_2.e));
		levelLabel.i0(levelPanel.A() * 0.6f);
		levelLabel.v0(levelPanel.K() - target.K() - levelPanel.A() * 0.4f);
		levelLabel.H0(1);
		levelLabel.m0(target.L() + target.K() + levelPanel.A() * 0.2f, levelPanel.A() * 0.2f);
		levelPanel.B0(levelLabel);
		MainApp.drawLabel(levelLabel, ""+(mode == GameMode.ALL_FIVE ? Session.allFiveBet : Session.standardBet));

		// This maps the stored target to levelIndex 1..3. Any other value leaves the default of 1.
		if(mode == GameMode.ALL_FIVE) {
			if(Session.allFiveBet == 75) {
				levelIndex = 1;
			} else if(Session.allFiveBet == 100) {
				levelIndex = 2;
			} else if(Session.allFiveBet == 150) {
				levelIndex = 3;
			}
		} else {
			if(Session.standardBet == 50) {
				levelIndex = 1;
			} else if(Session.standardBet == 75) {
				levelIndex = 2;
			} else if(Session.standardBet == 100) {
				levelIndex = 3;
			}
		}

		// each tap moves the target score on to the next of its three values
		levelPanel.n(new TapListener() {
			@Override
			protected void clicked(k2.f_2 event) {
				super.clicked(event);
				// A stored value outside the three known targets is written back unchanged, and
				// levelIndex keeps its old value.
				int target = 0;
				if(mode == GameMode.ALL_FIVE) {
					target = Session.allFiveBet;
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
					GameSettings.setAllFiveTarget(target);
				} else {
					target = Session.standardBet;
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
					GameSettings.setOtherTarget(target);
				}
				// The label is redrawn from Session, not from the local target.
				MainApp.drawLabel(levelLabel, ""+(mode == GameMode.ALL_FIVE ? Session.allFiveBet : Session.standardBet));
			}
		});

		scoreLabel = new m2.g_2("", new m2.g_2.a_2(LocaleManager.FONT, s1.b_2.e));
		scoreLabel.r0(playButton.K(), playButton.A() * 0.4f);
		scoreLabel.m0(playButton.L() - scoreLabel.K(), playButton.N() + playButton.A() * .3f);
		body.B0(scoreLabel);
		MainApp.drawLabel(scoreLabel, "");

		k2.b_2 coinIcon = new m2.d_2(GameDrawables.coin);
		coinIcon.r0(playButton.A() * 0.5f, playButton.A() * 0.5f);
		coinIcon.k0(1);
		coinIcon.m0(scoreLabel.L() - coinIcon.K() * 1.1f, scoreLabel.N() - coinIcon.A() * 0.1f);
		body.B0(coinIcon);

		progressBar = new PowerGauge( game, body.K() - gap * 2, buttonWidth, 0.1f);
		progressBar.m0(gap, playButton.N() + playButton.A() + topMargin);
		body.B0(progressBar);

		final k2.b_2 limitor = new m2.d_2(GameDrawables.limitor);
		limitor.r0(progressBar.A() * 0.7f, progressBar.A() * 0.7f);
		limitor.k0(1);
		// The handle starts centred at one tenth of the bar width, matching the 0.1 fill that
		// selectLevel sets.
		limitor.m0(progressBar.L() - limitor.K() / 2 +  progressBar.K() / 10, progressBar.N() + (progressBar.A() - limitor.A()) * 0.5f);
		limitor.t0(k2.i_2.enabled);
		body.B0(limitor);

		// The drag range runs from the handle's starting x across nine tenths of the bar width. It
		// is captured once here, so moving the bar later does not update it.
		final float[] limits = new float[] {limitor.L() ,  limitor.L() +  progressBar.K() - progressBar.K() / 10};
		limitor.n(new k2.g_2() {
			@Override
			public boolean i(k2.f_2 event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void j(k2.f_2 event, float x, float y, int pointer) {
				super.j(event, x, y, pointer);
				// Only the first pointer drives the handle; extra touches are ignored.
				if(pointer>0) return;
				k2.b_2 owner = event.b();
				if(owner == null) return;
				float progress = (owner.L() + x) /  progressBar.K();
				if (progress < 0) return;
				// the first decimal digit of the fill fraction picks the bet step (0 counts as 10)
				String strProgress = String.valueOf(progress);
				// The first digit after the decimal point of the fill fraction is the bet step:
				// 0.37 gives "0.37", digit 3, so 3 steps. A 0 digit counts as 10 steps, as for a
				// full bar ("1.0").
				int factor = Integer.parseInt(strProgress.substring(2, 3));
				if(factor == 0) {
					factor = 10;
				}
				// For example, INTERMEDIATE (1000 per step) at digit 3 gives a bet of 3000.
				int value = pointsPerStep * factor;
				// The handle moves, and the bet changes, only while it stays inside the captured
				// range and the bet does not exceed the balance. Otherwise the drag is ignored and
				// the last accepted bet stays.
				if(limits[0] <= owner.L() + x && limits[1] >= owner.L() + x && value <= balance) {
					owner.W(x, 0);
					currentBet = value;
					progressBar.setFillAmount(progress);
					MainApp.drawLabel(scoreLabel," " + currentBet);
				}
			}

			@Override
			public void k(k2.f_2 event, float x, float y, int pointer, int button) {
				super.k(event, x, y, pointer, button);
				if(pointer > 0) return;
				event.b();
			}
		});
		Level level = Level.BEGINNER;
		beginnerButton = createLevelButton( buttonHeight, buttonWidth * 3, level, LocaleManager.getText(TextLookup.TextKey.beginner), GameDrawables.rewardBeginner, "200-2K", balance >= 200);
		beginnerButton.m0(gap, progressBar.N() + playButton.A() + topMargin);
		body.B0(beginnerButton);
		beginnerButton.n(new TapListener() {
			@Override
			protected void clicked(k2.f_2 event) {
				super.clicked(event);
				selectLevel(Level.BEGINNER);
			}
		});

		level = Level.INTERMEDIATE;
		intermediateButton = createLevelButton( buttonHeight, buttonWidth * 3, level, LocaleManager.getText(TextLookup.TextKey.intermediate), GameDrawables.rewardIntermediate, "1K-10K", balance >= 1000);
		intermediateButton.m0(beginnerButton.L() + beginnerButton.K() + gap, beginnerButton.N());
		body.B0(intermediateButton);
		intermediateButton.n(new TapListener() {
			@Override
			protected void clicked(k2.f_2 event) {
				super.clicked(event);
				selectLevel(Level.INTERMEDIATE);
			}
		});

		level = Level.ADVANCED;
		advancedButton = createLevelButton( buttonHeight, buttonWidth * 3, level, LocaleManager.getText(TextLookup.TextKey.advanced), GameDrawables.rewardAdvanced, "5K-50K", balance >= 5000);
		advancedButton.m0(intermediateButton.L() + intermediateButton.K() + gap, beginnerButton.N());
		body.B0(advancedButton);

		level = Level.EXPERT;
		expertButton = createLevelButton( buttonHeight, buttonWidth * 3, level, LocaleManager.getText(TextLookup.TextKey.expert), GameDrawables.rewardExpert, "25K-250K", balance >= 25000);
		expertButton.m0(advancedButton.L()  + advancedButton.K() + gap, beginnerButton.N());
		body.B0(expertButton);

		selectionMarker = new k2.e_2();
		// The marker copies the expert button's bounds. All level buttons share one size, so only
		// its position changes later.
		selectionMarker.f0(expertButton.L(), expertButton.N(), expertButton.K(), expertButton.A());
		body.B0(selectionMarker);

		k2.b_2 entryGameSelectedItemBorder = new m2.d_2(GameDrawables.entryGameSelectedItemBorder);
		// Fit the 440:517 border inside the marker. For a marker 440 by 600, 517 is not more than
		// 600, so the border is 440 by 517.
		if (selectionMarker.K() / 440 * 517 > selectionMarker.A()) {
			entryGameSelectedItemBorder.r0(selectionMarker.A() / 517 * 440, selectionMarker.A());
		} else {
			entryGameSelectedItemBorder.r0(selectionMarker.K(), selectionMarker.K() / 440 * 517);
		}
		entryGameSelectedItemBorder.k0(1);
		entryGameSelectedItemBorder.m0((selectionMarker.K() - entryGameSelectedItemBorder.K()) * 0.5f, (selectionMarker.A() - entryGameSelectedItemBorder.A()) * 0.5f);
		selectionMarker.B0(entryGameSelectedItemBorder);
		entryGameSelectedItemBorder.g0(s1.b_2.s);

		// This must run after selectionMarker, progressBar and scoreLabel exist, because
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

	private k2.e_2 createPlayButton (float height, String title) {
		k2.e_2 btn = new k2.e_2();
		// The play button keeps the 297:112 proportions of its art.
		btn.r0(height / 112 * 297, height);
		btn.k0(1);

		k2.b_2 btm = new m2.d_2(GameDrawables.btnGreen);
		btm.r0(btn.K(), btn.A());
		btm.k0(1);
		btn.B0(btm);

		m2.g_2 label = new m2.g_2("", new m2.g_2.a_2(LocaleManager.FONT,  s1.b_2.e));
		label.r0(btm.K() * 0.8f, btm.A() * 0.8f);
		label.H0(1);
		label.m0(btm.L() + (btm.K() - label.K()) / 2, btm.N() + (btm.A() - label.A()) / 2);
		btn.B0(label);
		MainApp.drawLabelScaled(label,  title, LocaleManager.getText(TextLookup.TextKey.new_game));
		return btn;
	}

	private k2.e_2 createLevelButton(float height, float width, final Level level, String label, t1.m_2.a_2 icon, String score, boolean enabled) {
		k2.e_2 frame = new k2.e_2();
		frame.r0(height, width);
		frame.k0(1);

		k2.e_2 levelFrame = new k2.e_2();
		// The tile art is 440 by 517. Shrink whichever side would overflow so the tile keeps that
		// shape.
		float ratio = height / 440 * 517;
		if (ratio > width) {
			levelFrame.r0(width / 517 * 440, width);
		} else {
			levelFrame.r0(height, ratio);
		}
		// This is the scale from the 440-wide art to pixels; the offsets below are art units. A
		// 220-wide tile gives 0.5, putting the label at 181 by 51.5, placed at (17, 193).
		ratio = levelFrame.K() / 440;
		levelFrame.k0(1);
		levelFrame.m0((frame.K() - levelFrame.K()) * .5f, (frame.A() - levelFrame.A()) * .5f);

		k2.b_2 btm = new m2.d_2(GameDrawables.enableTile);
		btm.r0(levelFrame.K() , levelFrame.A());
		btm.k0(1);
		levelFrame.B0(btm);
		if(!enabled) {
			btm.g0(s1.b_2.e.d().e(s1.b_2.i, 0.15f));
		}

		m2.g_2 levelLabel = new m2.g_2("", new m2.g_2.a_2(LocaleManager.FONT, enabled ? s1.b_2.e : s1.b_2.f));
		levelLabel.r0(362 * ratio, 103 * ratio);
		levelLabel.H0(1);
		levelLabel.m0(34 * ratio, 386 * ratio);
		levelFrame.B0(levelLabel);
		MainApp.drawLabelScaled(levelLabel,  label, label.length() > 9 ? "INTERMEDIATE"  : "INTERMEDI");
		k2.b_2 levelBtm = new m2.d_2(icon);
		levelBtm.r0(363 * ratio, 343 * ratio);
		levelBtm.m0(34 * ratio, 57 * ratio);
		levelBtm.k0(1);
		levelFrame.B0(levelBtm);

		m2.g_2 scoreLabel = new m2.g_2("", new m2.g_2.a_2(LocaleManager.FONT, enabled ? s1.b_2.e : s1.b_2.f));
		scoreLabel.r0(levelLabel.K(), levelLabel.A()  * .7f);
		scoreLabel.H0(1);
		scoreLabel.m0(levelLabel.L(), levelBtm.N());
		levelFrame.B0(scoreLabel);
		MainApp.drawLabelScaled(scoreLabel, score, "25K-250K");

		frame.B0(levelFrame);
		// Disabled tiles get no tap handler and are set to disabled.
		if(enabled) {
			frame.n(new TapListener() {
				@Override
				protected void clicked(k2.f_2 event) {
					super.clicked(event);
					selectLevel(level);
				}
			});
		} else {
			frame.t0(k2.i_2.disabled);
		}
		return frame;
	}

	private void selectLevel(Level level) {
		switch (level) {
			case BEGINNER:
				pointsPerStep = 200;
				multiplier = 5;
				selectionMarker.m0(beginnerButton.L(), beginnerButton.N());
				break;
			case INTERMEDIATE:
				pointsPerStep = 1000;
				multiplier = 10;
				selectionMarker.m0(intermediateButton.L(), intermediateButton.N());
				break;
			case ADVANCED:
				pointsPerStep = 5000;
				multiplier = 15;
				selectionMarker.m0(advancedButton.L(), advancedButton.N());
				break;
			case EXPERT:
				pointsPerStep = 25000;
				multiplier = 20;
				selectionMarker.m0(expertButton.L(), expertButton.N());
				break;
		}
		progressBar.setFillAmount(0.1f);
		// Each level change resets the bet to one step, for example 5000 for ADVANCED.
		currentBet = pointsPerStep * 1;
		MainApp.drawLabel(scoreLabel, " " + currentBet);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public boolean isFinished() {
		return super.isFinished();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		progressBar.a0();
	}

	@Override
	protected void onReturn() {
		super.onReturn();
		I().e0().t0(k2.i_2.enabled);
		a0();
	}

	@Override
	protected void runOnShow() {
		super.runOnShow();
		navigator.stage.e0().t0(k2.i_2.enabled);
		progressBar.activate();
	}

	enum Level {BEGINNER, INTERMEDIATE, ADVANCED, EXPERT}
}
