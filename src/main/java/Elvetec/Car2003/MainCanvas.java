/*
 * Switches between SettingsForm screens and this canvas by screen number, and on the canvas paints
 * the menu, the road or the results from GameState's static fields. Keys move the menu selection
 * or step mode through idle, racing, run end and race won, calling GameState.next and enterRecords
 * on the way. A thread started in the constructor calls the synchronized tick about tickCount
 * times a second while screen 7 is up; tick advances GameState with the held key, vibrates when
 * the car leaves the road and plays a sound when a run ends.
 */
package Elvetec.Car2003;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the main menu and the race, takes their keys and runs the race's clock.
 */
public class MainCanvas extends Canvas implements CommandListener, GameConstants, Runnable {
   public final MainClass midlet;
   public final Display display;
   public final Command selectCommand = new Command(buttonLabels[4], Command.SCREEN, indexOne);
   public final Command exitCommand = new Command(buttonLabels[3], Command.EXIT, indexOne);
   /** The race's state, one of GameConstants' state values. */
   public byte mode;
   /**
    * The highlighted menu row, kept within mainMenuItems by the wrap in keyPressed.
    */
   public int selected;
   /** The key held during a run, or 0. */
   public int heldKey;

   public MainCanvas(MainClass midlet) {
      this.midlet = midlet;
      this.display = Display.getDisplay(midlet);
      this.addCommand(this.selectCommand);
      this.addCommand(this.exitCommand);
      this.setCommandListener(this);
      // The clock loop never ends; run checks screenMode on each pass, so the game only advances
      // while the race screen is up.
      new Thread(this).start();
   }

   public void showScreen(byte n) {
      MainClass.screenMode = n;
      // Opening the race screen always restarts the rally at stage 0 with player 0.
      if (n == 7) {
         GameState.newRally();
      }
      this.display.setCurrent(n < 6 ? new SettingsForm() : this);
   }

   public void setMode(byte mode) {
      this.mode = mode;
   }

   public void commandAction(Command command, Displayable displayable) {
      if (command == this.exitCommand) {
         this.midlet.notifyDestroyed();
      } else if (MainClass.screenMode == 6) {
         // Only menu items 0 and 1 set the player count, to one and two; the other items keep the
         // earlier count.
         if (this.selected < 2) {
            GameState.playerCount = this.selected + 1;
         }
         // the menu's items are in the order of SettingsForm's screens
         this.showScreen((byte)this.selected);
      }
   }

   protected void keyPressed(int keyCode) {
      int action = this.getGameAction(keyCode);
      if (MainClass.screenMode == 6) {
         if (action == UP || action == DOWN) {
            // Adding length - 1 is one step up with wrap: UP from row 0 lands on the last row, and
            // DOWN from the last row returns to 0.
            this.selected = (this.selected + (action == UP ? mainMenuItems.length - 1 : 1)) % mainMenuItems.length;
         } else if (action == FIRE) {
            this.commandAction(this.selectCommand, this);
         }
      } else if (this.mode == stateRacing) {
         // Stored for tick to read; keyReleased clears it.
         this.heldKey = keyCode;
      } else if (this.mode == stateIdle) {
         this.mode = stateRacing;
      } else if (this.mode != stateRaceWon) {
         // Once no player still in has a turn left on any stage, mode becomes stateRaceWon.
         this.mode = GameState.next() ? stateIdle : stateRaceWon;
      } else {
         // Records are entered only when the race-won screen is left; screen 5 shows if either
         // player got a row, otherwise the menu returns.
         GameState.enterRecords();
         this.showScreen((byte)(GameState.recordRanks[0] + GameState.recordRanks[1] > 0 ? 5 : 6));
      }
      this.repaint();
   }

   protected void keyReleased(int keyCode) {
      // With 0 held, GameState.tick accelerates without steering.
      this.heldKey = 0;
   }

   public void run() {
      while(true) {
         try {
            Thread.sleep(1000 / tickCount);
         } catch (InterruptedException e) {
         }

         if (MainClass.screenMode == 7) {
            this.tick();
         }
      }
   }

   public synchronized void tick() {
      // checked here, as a test's own ticks may end the run while the clock waits for this lock
      if (this.mode != stateRacing) {
         return;
      }

      // Compared with the state before the tick, so vibration comes once per leaving of the road,
      // not on every tick spent off it.
      boolean wasOffRoad = GameState.offRoad;
      this.mode = GameState.tick(this.heldKey);
      if (!wasOffRoad && GameState.offRoad && MainClass.vibrationOn) {
         this.display.vibrate(500);
      }
      // Mode leaves stateRacing only on the tick that ends the run, so the sound plays once per
      // run.
      if (this.mode != stateRacing && MainClass.soundOn) {
         AlertType.INFO.playSound(this.display);
      }
      this.repaint();
   }

   /** Ticks as M'S''T, as in the records. */
   public static String time(int ticks) {
      int seconds = ticks / tickCount;
      // Fields are not padded, and the last one counts leftover ticks, not a fixed fraction of a
      // second.
      return seconds / secondsPerMinute + "'" + seconds % secondsPerMinute + "''" + ticks % tickCount;
   }

   protected void paint(Graphics g) {
      int width = this.getWidth();
      int height = this.getHeight();
      int lineHeight = g.getFont().getHeight();
      String[] lines = mainMenuItems;
      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, width, height);
      if (MainClass.screenMode == 6) {
         g.setColor(playerColors[1]);
         // Menu lines sit lineHeight apart from the top, so the bar behind row i lines up with
         // text line i.
         g.fillRect(0, lineHeight * this.selected, width, lineHeight);
      } else if (this.mode == stateRaceWon) {
         // Three lines: the heading and one per player, the third left empty with one player.
         lines = new String[]{messages[5], "", ""};
         for(int p = 0; p < GameState.playerCount; ++p) {
            lines[p + 1] = MainClass.playerNames[p] + " " + (GameState.out[p] ? messages[6] : time(GameState.totals[p]));
         }
      } else {
         // the road ahead, a band a segment: grey, or red at jumps, on grass
         g.setColor(trackColors[0][0]);
         g.fillRect(0, 0, width, height);
         // y is the bottom of the current segment's band, pushed below the screen by the driven
         // part of the segment scaled to rowHeight; half a segment driven puts it rowHeight/2
         // below the edge, so bands slide down smoothly.
         int y = height + GameState.distance % GameState.segmentLength() * rowHeight / GameState.segmentLength();
         // Stops after the last segment or once a band would start above the top.
         for(int i = GameState.segment(); i < GameState.segmentCount && y > 0; ++i) {
            g.setColor(GameState.roadKinds[i] == 1 ? trackColors[2][0] : 0x808080);
            // Road centres are offsets from the screen's middle in the same frame as carX, so both
            // add width/2.
            g.fillRect(width / 2 + GameState.roadCentres[i] - GameState.halfWidth(i), y - rowHeight, 2 * GameState.halfWidth(i), rowHeight);
            y -= rowHeight;
         }

         g.setColor(playerColors[GameState.player]);
         // The car reaches one steering step either side of carX and fills the lower half of the
         // bottom band.
         g.fillRect(width / 2 + GameState.carX - marginUnit, height - rowHeight / 2, 2 * marginUnit, rowHeight / 2);
         if (this.mode == stateIdle) {
            // Stage shown counted from 1.
            lines = new String[]{messages[7] + (GameState.stage + 1), MainClass.playerNames[GameState.player], messages[9]};
         } else if (this.mode == stateRacing) {
            lines = new String[]{time(GameState.ticks)};
         } else {
            lines = new String[]{time(GameState.ticks), messages[this.mode == stateLapDone ? 1 : 2], messages[3]};
         }
      }

      g.setColor(0);
      for(int i = 0; i < lines.length; ++i) {
         g.drawString(lines[i], width / 2, lineHeight * i, Graphics.TOP | Graphics.HCENTER);
      }
   }
}
