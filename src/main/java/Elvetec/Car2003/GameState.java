package Elvetec.Car2003;

import java.util.Random;
import javax.microedition.lcdui.Canvas;

/**
 * The rally's state and rules. Distances are in road units, sideways places in pixels from the
 * screen's middle, and times in ticks.
 */
public class GameState implements GameConstants {
   public static int playerCount;
   /** Each player's new record row, 1 to 3, or 0. */
   public static int[] recordRanks = new int[2];
   public static final int segmentCount = 40;
   public static int[] roadCentres = new int[segmentCount];
   /** 0 is narrow, 1 a jump, the rest plain. */
   public static int[] roadKinds = new int[segmentCount];
   public static int stage;
   public static int player;
   public static int speed;
   public static int carX;
   public static int distance;
   public static int ticks;
   public static boolean offRoad;
   public static int[] totals;
   public static boolean[] out;

   public static void newRally() {
      stage = 0;
      player = 0;
      totals = new int[2];
      out = new boolean[2];
      startRun();
   }

   /** Lays the stage's road, the same for every player, and puts the car at its start. */
   public static void startRun() {
      Random random = new Random(stage);
      for(int i = 1; i < segmentCount; ++i) {
         roadKinds[i] = random.nextInt(6);
         roadCentres[i] = Math.max(-gapSmall, Math.min(gapSmall, roadCentres[i - 1] + random.nextInt(4 * gridStep + 1) - 2 * gridStep));
      }
      speed = 0;
      carX = 0;
      distance = 0;
      ticks = 0;
      offRoad = false;
   }

   /** A segment takes a second at top speed, so a clean run takes about 40 of the 90 seconds. */
   public static int segmentLength() {
      return carSpeeds[2 * stage] * tickCount;
   }

   public static int segment() {
      return Math.min(distance / segmentLength(), segmentCount - 1);
   }

   public static int halfWidth(int i) {
      return roadKinds[i] == 0 ? iconSize / 2 : iconSize;
   }

   /** One tick of the run with the key held: gives stateRacing, stateLapDone or stateTimeOut. */
   public static byte tick(int key) {
      int i = segment();
      int acceleration = carSpeeds[2 * stage + 1];
      speed = key == Canvas.KEY_NUM5 ? Math.max(0, speed - acceleration) : Math.min(carSpeeds[2 * stage], speed + acceleration);
      // a car in the air can't steer
      if (roadKinds[i] != 1) {
         carX += key == Canvas.KEY_NUM4 ? -marginUnit : key == Canvas.KEY_NUM6 ? marginUnit : 0;
      }

      offRoad = Math.abs(carX - roadCentres[i]) > halfWidth(i);
      if (offRoad) {
         speed = speed * friction / 100;
      }

      distance += speed;
      ++ticks;
      if (distance >= segmentCount * segmentLength()) {
         totals[player] += ticks;
         return stateLapDone;
      } else if (ticks >= qualifyTime * tickCount) {
         out[player] = true;
         return stateTimeOut;
      }
      return stateRacing;
   }

   /** Moves on to the next player still in, stage by stage; false after the last run. */
   public static boolean next() {
      // locals, so that the screen never sees a stage past the last
      int p = player;
      int s = stage;
      do {
         if (++p >= playerCount) {
            p = 0;
            if (++s >= carSpeeds.length / 2) {
               return false;
            }
         }
      } while(out[p]);

      player = p;
      stage = s;
      startRun();
      return true;
   }

   /** Enters each finished player's total before the first slower record row. */
   public static void enterRecords() {
      recordRanks = new int[2];
      for(int p = 0; p < playerCount; ++p) {
         for(int r = 0; r < rowCount && !out[p]; ++r) {
            if (totals[p] < MainClass.recordTimes[r] * tickCount + MainClass.recordFractions[r]) {
               // lower rows move down and the last drops out
               for(int i = rowCount - 1; i > r; --i) {
                  MainClass.recordNames[i] = MainClass.recordNames[i - 1];
                  MainClass.recordTimes[i] = MainClass.recordTimes[i - 1];
                  MainClass.recordFractions[i] = MainClass.recordFractions[i - 1];
               }

               MainClass.recordNames[r] = MainClass.playerNames[p];
               MainClass.recordTimes[r] = totals[p] / tickCount;
               MainClass.recordFractions[r] = totals[p] % tickCount;
               // so does the first player's row, when it is below
               if (recordRanks[0] > r) {
                  recordRanks[0] = recordRanks[0] < rowCount ? recordRanks[0] + 1 : 0;
               }
               recordRanks[p] = r + 1;
               break;
            }
         }
      }
   }
}
