/*
 * Shared constants for the game, kept as interface fields so that implementing classes such as
 * SettingsForm use them without qualification. It holds the Spanish interface text (buttons,
 * headers, menus, messages, instructions), the two player colours and numeric codes for states,
 * layout and tuning. Every field is implicitly public, static and final, but the arrays are only
 * final references, so any class can still change their elements.
 */
package Elvetec.Car2003;

public interface GameConstants {
   String defaultDriverName = "Carlos Sainz";
   /**
    * SettingsForm reads entries 0, 1 and 2 by position, so reordering this array changes its
    * command labels.
    */
   String[] buttonLabels = new String[]{"Volver", "Ok", "Borrar", "Salir", "Selec."};
   /**
    * SettingsForm takes its form titles from entries 0 to 5, so the order must match its
    * menuLabels table.
    */
   String[] headerLabels = new String[]{"Nombre", "Nombres", "Instrucciones", "Opciones", "Records", "Nuevo Record"};
   String[] optionNames = new String[]{"Sonido", "Vibracion"};
   /**
    * Shown unchanged as the body of the instructions screen, mode 2.
    */
   String instructionsText = "CONTROLES:\n'4' izquierda\n'6' derecha\n'5' freno\nel acelerador es autom\u00e1tico.\n\nCOMO JUGAR:\nCompleta cada tramo dentro del tiempo m\u00e1ximo permitido. Cuidado con los saltos y estrechamientos.\n\nMODO 2 JUGADORES:\nAmbos jugadores corren cada tramo por turnos.";
   String namePrompt = "¿Nombre? ";
   String[] mainMenuItems = new String[]{"1 Jugador", "2 Jugadores", "Instrucciones", "Records", "Opciones"};
   String[] messages = new String[]{"¡adelante!", "final de tramo", "tiempo agotado", "seguir", "nueva partida", "Clasificación Rally", "eliminado", "Tramo ", "Tramo ", "¡preparado!"};
   /**
    * Entry i is player i's colour. SettingsForm paints the bar under name field i with it and uses
    * it to highlight that player's new record row, so only two players are covered.
    */
   int[] playerColors = new int[]{-65536, -14655233};
   /**
    * Entries 0 to 2 label the three record rows, and entry 3 separates a record's name from its
    * time.
    */
   String[] rowPrefixes = new String[]{"1 ", "2 ", "3 ", " --- ", "###", "Pl1", "Pl2"};

   /**
    * SettingsForm also compares MainClass.screenMode with stateIdle and stateRacing, so 0 and 1
    * double as the two name-entry screen modes.
    */
   byte stateIdle = (byte)0;
   byte stateRacing = (byte)1;
   byte stateLapDone = (byte)2;
   byte stateTimeOut = (byte)3;
   byte stateNext = (byte)4;
   byte codeFive = (byte)5;
   byte stateNewGame = (byte)6;
   byte stateRaceWon = (byte)7;

   short imageWidth = (short)96;
   short codeBase65 = (short)65;
   byte rowHeightSmall = (byte)15;
   byte textRowHeight = (byte)10;
   short qualifyTime = (short)90;
   /**
    * Splits a record time into minutes and seconds, so 125 gives 2 and 5.
    */
   short secondsPerMinute = (short)60;
   /**
    * The number of record rows SettingsForm lists, which must not exceed the length of the record
    * arrays or rowPrefixes entries 0 to 2.
    */
   short rowCount = (short)3;
   short rankCount = (short)3;
   byte lapLimit = (byte)31;
   byte keyNone = (byte)0;
   byte pageFirst = (byte)1;
   byte modeRecordsIndex = (byte)7;
   byte modeSettings = (byte)3;
   byte modeOptions = (byte)4;
   byte rankColumnWidth = (byte)30;
   byte modeRace = (byte)5;
   byte modeSetup = (byte)6;
   byte textX = (byte)27;
   byte textY = (byte)28;
   byte textWidth = (byte)29;
   int padding = 16;
   short screenSizeWide = (short)256;
   short gapSmall = (short)64;
   byte defaultIndex = (byte)0;
   byte selectedOne = (byte)1;
   byte selectedTwo = (byte)2;
   int screenHeight = 168;
   int rowHeight = 24;
   short maxScore = (short)256;
   short panelHeight = (short)166;
   short fieldY = (short)92;
   int marginUnit = 4;
   int borderWidth = 4;
   byte inputHeight = (byte)2;
   byte laneCount = (byte)6;
   byte gridStep = (byte)8;
   int iconSize = 24;
   int iconSizeBig = 24;
   byte lineSpacing = (byte)12;
   byte fontSize = (byte)32;
   short tickCount = (short)10;
   short smallGap = (short)6;
   short slowFactor = (short)5;
   short flagHidden = (short)12288;
   short flagFrozen = (short)3072;
   byte clipMask = (byte)4;
   byte hudSlot = (byte)14;
   short colorBorder = (short)202;
   byte inputMask = (byte)16;
   byte scrollStep = (byte)8;
   byte inputHeightBig = (byte)16;
   byte charSlots = (byte)39;
   byte indexZero = (byte)0;
   byte indexOne = (byte)1;
   byte indexTwo = (byte)2;
   byte indexThree = (byte)3;
   byte indexFour = (byte)4;
   byte indexFive = (byte)5;
   byte indexSix = (byte)6;
   byte indexSeven = (byte)7;
   long maskLarge = 37748736L;
   long maskSmall = 576L;
   long maskHigh = 264241152L;
   long maskMid = 4032L;
   byte charZero = (byte)0;

   int[][] trackColors = new int[][]{{-16449788, 60, 15, 20}, {-16449788, 84, 4, 40}, {-64508, 90, 2, 20}, {-64508, 84, 4, 40}};
   short[] carSpeeds = new short[]{(short)35, (short)8, (short)58, (short)12, (short)40, (short)10};
   byte friction = (byte)70;
}
