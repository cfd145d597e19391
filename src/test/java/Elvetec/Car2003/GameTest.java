/*
 * Starts the MIDlet headless in MicroEmulator, on a device that counts vibrate calls, and drives
 * it through the one canvas and the screen last seen. The tests run in name order and share that
 * state: the interface tests start from the menu and return to it with ok, the middle three call
 * GameState directly, and the exit test comes last because it ends the MIDlet. next must follow
 * every action that changes the screen, or later waits compare against a stale screen.
 */
package Elvetec.Car2003;

import static org.junit.Assert.*;

import javax.microedition.lcdui.*;
import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet once in MicroEmulator; the tests drive it in turn, each from the menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest implements GameConstants {
   static MainCanvas canvas;
   static Displayable shown;

   @BeforeClass
   public static void start() throws Exception {
      System.setProperty("java.awt.headless", "true");
      // Records kept in memory, classes loaded from the test class path, and the counting device
      // in place of the default.
      Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--device", VibrationCountingDevice.class.getName(), "Elvetec.Car2003.MainClass"});
      canvas = MainClass.canvas;
      // Waits for the menu that startApp shows.
      next();
   }

   /** Waits for the next screen: Display.setCurrent takes effect a moment later. */
   static Displayable next() throws Exception {
      // Up to 500 polls of 10 ms; after that the current screen is returned even if unchanged, so
      // the following asserts fail instead of hanging.
      for(int i = 0; i < 500 && canvas.display.getCurrent() == shown; ++i) {
         Thread.sleep(10);
      }
      return shown = canvas.display.getCurrent();
   }

   static SettingsForm form() {
      return (SettingsForm)shown;
   }

   static void open(int item) throws Exception {
      // Only DOWN is pressed, relying on the menu's wrap to reach any item.
      while(canvas.selected != item) {
         canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
      }
      // FIRE goes through commandAction, which calls showScreen with the selected item.
      canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
      next();
   }

   static Displayable ok() throws Exception {
      form().commandAction(form().actionCommand, shown);
      return next();
   }

   static String text(int item) {
      return ((StringItem)form().get(item)).getText();
   }

   /** The colour of the strip under a name field or a record's row. */
   static int strip(int row) {
      int[] pixel = new int[1];
      ((ImageItem)form().get(2 * row + 1)).getImage().getRGB(pixel, 0, 1, 0, 0, 1, 1);
      return pixel[0];
   }

   static void options(boolean sound, boolean vibration) throws Exception {
      open(4);
      form().optionGroup.setSelectedIndex(0, sound);
      form().optionGroup.setSelectedIndex(1, vibration);
      assertSame(canvas, ok());
   }

   /**
    * Names the players and runs the rally: a key starts each turn, then the braking player holds 5
    * and the others steer with 4 and 6 to the road's centre, player 2 to beside the road.
    */
   static void rally(int players, int brakingPlayer, String turns) throws Exception {
      // Cleared rows hold the stages' limits added up, so any finished rally makes a record and
      // the rally ends on screen 5.
      MainClass.clearRecords();
      open(players - 1);
      assertEquals(headerLabels[players - 1], shown.getTitle());
      assertEquals(playerColors[players - 1], strip(players - 1));
      for(int p = 0; p < players; ++p) {
         assertEquals(MainClass.playerNames[p], form().nameFields[p].getString());
         form().nameFields[p].setString("P" + p);
      }
      assertSame(canvas, ok());
      assertEquals("P" + (players - 1), MainClass.playerNames[players - 1]);
      while(canvas.mode == stateIdle) {
         // Each turn is written "stage:player " in four characters, in the order next visits them.
         assertTrue(turns.startsWith(GameState.stage + ":" + GameState.player));
         turns = turns.substring(4);
         // Any key takes an idle turn to racing.
         canvas.keyPressed(Canvas.KEY_NUM0);
         while(canvas.mode == stateRacing) {
            // Player 0 aims at the road's centre; player 1 aims 2 * iconSize to the right, beyond
            // halfWidth of at most iconSize, so it leaves the road.
            int target = GameState.roadCentres[GameState.segment()] + GameState.player * 2 * iconSize;
            // KEY_NUM0 neither brakes nor steers; the braking player's speed stays 0, so that run
            // can only time out.
            canvas.keyPressed(GameState.player == brakingPlayer ? Canvas.KEY_NUM5 : GameState.carX < target ? Canvas.KEY_NUM6 : GameState.carX > target ? Canvas.KEY_NUM4 : Canvas.KEY_NUM0);
            // Ticked directly so the run needn't wait for the clock thread, which may tick as
            // well.
            canvas.tick();
         }
         assertEquals(GameState.player == brakingPlayer ? stateTimeOut : stateLapDone, canvas.mode);
         // Moves to the next turn, or to stateRacewon when none is left, which ends the loop.
         canvas.keyPressed(Canvas.KEY_NUM0);
      }
      assertEquals("", turns);
      // Leaving the race-won screen enters the records and opens screen 5.
      canvas.keyPressed(Canvas.KEY_NUM0);
      assertEquals(headerLabels[5], next().getTitle());
   }

   @Test
   public void a_menuOpensInstructions() throws Exception {
      assertSame(canvas, shown);
      open(2);
      assertEquals(instructionsText, text(0));
      assertSame(canvas, ok());
   }

   @Test
   public void b_recordsClear() throws Exception {
      MainClass.recordNames[0] = "Ann";
      open(3);
      // Sent straight to the form as a command labelled buttonLabels[2].
      form().commandAction(new Command(buttonLabels[2], Command.OK, 1), shown);
      next();
      // The name set before clearing is gone from row 1.
      assertEquals("\n1 ### --- 4'30''0", text(0));
      assertSame(canvas, ok());
   }

   @Test
   public void c_optionsAreKept() throws Exception {
      options(true, false);
      assertTrue(MainClass.soundOn && !MainClass.vibrationOn);
      open(4);
      assertTrue(form().optionGroup.isSelected(0) && !form().optionGroup.isSelected(1));
      ok();
   }

   @Test
   public void d_onePlayerRallyMakesARecord() throws Exception {
      rally(1, -1, "0:0 1:0 2:0 ");
      // The new record's row is marked in player 0's colour.
      assertEquals(playerColors[0], strip(0));
      ok();
      open(3);
      assertTrue(text(0).startsWith("\n1 P0 --- "));
      ok();
   }

   @Test
   public void e_twoPlayersTakeTurnsAndVibrateOffTheRoad() throws Exception {
      options(false, true);
      int vibrations = VibrationCountingDevice.vibrations;
      rally(2, -1, "0:0 0:1 1:0 1:1 2:0 2:1 ");
      // player 2 leaves the road at least once a run
      assertTrue(VibrationCountingDevice.vibrations >= vibrations + 3);
      assertEquals(playerColors[0], strip(0));
      assertEquals(playerColors[1], strip(1));
      ok();
   }

   @Test
   public void f_playerOutOfTimeLeavesTheRallyToTheOther() throws Exception {
      options(false, false);
      int vibrations = VibrationCountingDevice.vibrations;
      // Player 0 times out at stage 0 and is out, so every later turn is player 1's.
      rally(2, 0, "0:0 0:1 1:1 2:1 ");
      // Vibration is off, so no calls although player 1 leaves the road.
      assertEquals(vibrations, VibrationCountingDevice.vibrations);
      // Only player 1 finished, so its time takes row 1 in its colour.
      assertEquals(playerColors[1], strip(0));
      ok();
   }

   @Test
   public void g_offTheRoadTheCarSlows() {
      GameState.newRally();
      // Segment 0's centre is 0 and halfWidth is at most iconSize, so this carX is off the road.
      GameState.carX = 2 * iconSize;
      GameState.speed = 20;
      GameState.tick(0);
      // Key 0 first adds stage 0's acceleration, then friction cuts the speed by its percentage.
      assertEquals((20 + carSpeeds[1]) * friction / 100, GameState.speed);
   }

   @Test
   public void h_theRunEndsAtTheTimeLimit() {
      GameState.newRally();
      // Two ticks short of the limit; braking keeps distance at 0 so the run cannot finish.
      GameState.ticks = qualifyTime * tickCount - 2;
      assertEquals(stateRacing, GameState.tick(Canvas.KEY_NUM5));
      assertEquals(stateTimeOut, GameState.tick(Canvas.KEY_NUM5));
      assertTrue(GameState.out[0]);
   }

   @Test
   public void i_aFasterSecondPlayerMovesTheFirstDown() {
      MainClass.clearRecords();
      MainClass.recordTimes[0] = 100;
      GameState.newRally();
      // playerCount is still 2 from the previous rally.
      GameState.totals = new int[]{1005, 999};
      GameState.enterRecords();
      // 1005 ticks miss row 1's 100 seconds and take row 2; 999 then take row 1 and push player 0
      // down to row 3.
      assertArrayEquals(new int[]{3, 1}, GameState.recordRanks);
      GameState.totals = new int[]{1004, 998};
      GameState.enterRecords();
      // 1004 beats only the old 1005 on row 3; 998 then takes row 1 and pushes row 3 out, so
      // player 0's rank becomes 0.
      assertArrayEquals(new int[]{0, 1}, GameState.recordRanks);
      assertArrayEquals(new String[]{"P1", "P1", rowPrefixes[4]}, MainClass.recordNames);
   }

   @Test
   public void z_exitEndsTheMidlet() throws Exception {
      Object midlet = MIDletBridge.getCurrentMIDlet();
      canvas.commandAction(canvas.exitCommand, canvas);
      assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
   }
}
