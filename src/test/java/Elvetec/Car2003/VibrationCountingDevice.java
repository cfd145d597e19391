package Elvetec.Car2003;

import org.microemu.device.j2se.J2SEDevice;

/** MicroEmulator's own device, counting the calls to vibrate that it otherwise ignores. */
public class VibrationCountingDevice extends J2SEDevice {
   static int vibrations;

   public boolean vibrate(int duration) {
      ++vibrations;
      return false;
   }
}
