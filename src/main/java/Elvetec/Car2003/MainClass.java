package Elvetec.Car2003;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its static fields are the state that the forms, the canvas and GameState share.
 */
public class MainClass extends MIDlet implements GameConstants {
   /** 0 to 5 are SettingsForm's screens, 6 the main menu and 7 the race. */
   public static byte screenMode;
   public static MainCanvas canvas;
   public static String[] playerNames = new String[]{rowPrefixes[5], rowPrefixes[6]};
   public static boolean soundOn;
   public static boolean vibrationOn;
   // Records live in memory while the MIDlet runs; times are whole seconds plus tenths.
   public static String[] recordNames = new String[rowCount];
   public static int[] recordTimes = new int[rowCount];
   public static int[] recordFractions = new int[rowCount];

   public static void clearRecords() {
      for(int i = 0; i < rowCount; ++i) {
         recordNames[i] = rowPrefixes[4];
         // the stages' time limits added up, so that any finished rally beats it
         recordTimes[i] = qualifyTime * carSpeeds.length / 2;
         recordFractions[i] = 0;
      }
   }

   public void startApp() {
      // startApp runs again after each pause; the game is set up only once
      if (canvas == null) {
         canvas = new MainCanvas(this);
         clearRecords();
         canvas.showScreen((byte)6);
      }
   }

   public void pauseApp() {
   }

   public void destroyApp(boolean unconditional) {
   }
}
