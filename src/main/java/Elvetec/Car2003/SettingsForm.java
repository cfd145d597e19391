/*
 * One Form whose content depends on MainClass.screenMode when it is built: name entry in modes 0
 * and 1, instructions in mode 2, the records table in modes 3 and 5 (mode 5 highlights new
 * records), and sound and vibration options otherwise. The constructor picks a title and command
 * label from menuLabels, builds the items and registers itself as listener. commandAction reads
 * screenMode again, writes names or option flags back to MainClass, or clears the records, then
 * asks MainClass.canvas to switch mode and screen. So screenMode must not change between
 * construction and the user's command.
 */
package Elvetec.Car2003;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class SettingsForm extends Form implements CommandListener, GameConstants {
   public final String[] menuLabels;
   public TextField[] nameFields;
   public Image rowImage;
   public Graphics rowGraphics;
   public Command actionCommand;
   public ChoiceGroup optionGroup;

   /**
    * On a record screen, OK clears the records and shows screen 3, while CANCEL falls through to
    * screen 6. Name screens store the names and go to screen 7, and the options screen stores its
    * flags before reaching screen 6.
    */
   public void commandAction(Command command, Displayable displayable) {
      if (MainClass.screenMode == 3 || MainClass.screenMode == 5) {
         // record screens: only the clear command is handled here
         if (command.getCommandType() == Command.OK) {
            MainClass.clearRecords();
            MainClass.canvas.setMode(stateIdle);
            MainClass.canvas.showScreen((byte)3);
            return;
         }
      } else if (MainClass.screenMode == stateIdle || MainClass.screenMode == stateRacing) {
         // nameFields was sized from playerCount in the constructor, so playerCount must not grow
         // while this form is shown.
         for(int i = 0; i < GameState.playerCount; ++i) {
            MainClass.playerNames[i] = this.nameFields[i].getString();
         }

         MainClass.canvas.setMode(stateIdle);

         // Deleting from the last item down keeps each remaining index valid as the form shrinks.
         for(int i = this.size() - 1; i >= 0; --i) {
            this.delete(i);
         }

         this.removeCommand(this.actionCommand);
         System.gc();
         MainClass.canvas.showScreen((byte)7);
         return;
      } else if (MainClass.screenMode == 4) {
         // Choice index 0 is sound and 1 is vibration, matching the order of optionNames.
         MainClass.soundOn = this.optionGroup.isSelected(indexZero);
         MainClass.vibrationOn = this.optionGroup.isSelected(indexOne);
         MainClass.canvas.setMode(stateIdle);
      }

      // Reached by the options and instructions screens, and by CANCEL on the record screens.
      MainClass.canvas.showScreen((byte)6);
   }

   public SettingsForm() {
      super("");
      // title and command label pairs, indexed by screen mode
      this.menuLabels = new String[]{headerLabels[indexZero], buttonLabels[indexOne], headerLabels[indexOne], buttonLabels[indexOne], headerLabels[2], buttonLabels[indexOne], headerLabels[4], buttonLabels[indexZero], headerLabels[3], buttonLabels[indexOne], headerLabels[5], buttonLabels[indexZero]};
      System.gc();
      this.setTitle(this.menuLabels[MainClass.screenMode * 2]);
      // CANCEL keeps this command apart from the clear command, of type OK, the only type that
      // commandAction acts on for the record screens.
      this.actionCommand = new Command(this.menuLabels[MainClass.screenMode * 2 + 1], Command.CANCEL, indexOne);
      this.addCommand(this.actionCommand);
      if (MainClass.screenMode == 2) {
         this.append(instructionsText);
      } else if (MainClass.screenMode == stateIdle || MainClass.screenMode == stateRacing) {
         this.nameFields = new TextField[GameState.playerCount];

         for(int i = indexZero; i < GameState.playerCount; ++i) {
            // Each player gets a fresh 96 by 10 mutable image, and only its top 6 rows are filled
            // with the player's colour.
            this.rowImage = Image.createImage(96, 10);
            this.rowGraphics = this.rowImage.getGraphics();
            // Names are capped at three characters.
            this.nameFields[i] = new TextField("", MainClass.playerNames[i], 3, TextField.ANY);
            this.append(this.nameFields[i]);
            this.rowGraphics.setColor(playerColors[i]);
            this.rowGraphics.fillRect(indexZero, indexZero, 96, 6);
            // The bar is appended as an immutable snapshot made from the drawn mutable image.
            this.rowImage = Image.createImage(this.rowImage);
            this.append(this.rowImage);
         }
      } else if (MainClass.screenMode == 3 || MainClass.screenMode == 5) {
         this.addCommand(new Command(buttonLabels[2], Command.OK, indexOne));

         for(int i = indexZero; i < rowCount; ++i) {
            this.rowImage = Image.createImage(96, 2);
            this.rowGraphics = this.rowImage.getGraphics();
            // For example, a record time of 125 gives minutes 2 and seconds 5, so the first row
            // reads "1 " + name + " --- 2'5''" followed by the fraction.
            int minutes = MainClass.recordTimes[i] / secondsPerMinute;
            int seconds = MainClass.recordTimes[i] % secondsPerMinute;
            this.append("\n" + rowPrefixes[i] + MainClass.recordNames[i] + rowPrefixes[3] + minutes + "'" + seconds + "''" + MainClass.recordFractions[i]);
            if (MainClass.screenMode == 5) {
               // highlight the rows of the new records in the player's colour
               if (GameState.recordRanks[indexZero] - indexOne == i) {
                  this.rowGraphics.setColor(playerColors[indexZero]);
               } else if (GameState.recordRanks[indexOne] - indexOne == i) {
                  this.rowGraphics.setColor(playerColors[indexOne]);
               } else {
                  // Rows that are not new records get a bar in this fixed colour.
                  this.rowGraphics.setColor(-16777216);
               }

               this.rowGraphics.fillRect(indexZero, indexZero, 96, 6);
               this.rowImage = Image.createImage(this.rowImage);
               this.append(this.rowImage);
            }
         }
      } else {
         // MULTIPLE, so that sound and vibration toggle independently
         this.optionGroup = new ChoiceGroup("", Choice.MULTIPLE, optionNames, null);
         this.optionGroup.setSelectedIndex(indexZero, MainClass.soundOn);
         this.optionGroup.setSelectedIndex(indexOne, MainClass.vibrationOn);
         this.append(this.optionGroup);
      }

      // Registered last, so commands only arrive once every item is in place.
      this.setCommandListener(this);
   }
}
