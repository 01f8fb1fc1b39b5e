/*
 * Stand-in for a ride validator's NFC reader (a device these machines lack): it talks to the
 * phone's card service as a reader would, with the ISO 7816 commands that host card emulation
 * hands to HostApduService: SELECT by the app's AID, one command that pays a ride, then the end
 * of the connection.
 */
package reader;

import android.nfc.cardemulation.HostApduService;

import java.nio.charset.StandardCharsets;

public final class StandInReader {
    /** The AID that res/xml/apduservice.xml registers. */
    private static final byte[] AID = {(byte) 0xF0, 0x55, 0x52, 0x42, 0x41, 0x4E, 0x41};

    private StandInReader() {
    }

    /** Validates a ride of fare cents at a terminal; gives the card's answer to the command. */
    public static String validate(HostApduService card, int fare, String terminal) {
        byte[] select = new byte[5 + AID.length + 1];
        select[0] = 0x00;
        select[1] = (byte) 0xA4;
        select[2] = 0x04;
        select[3] = 0x00;
        select[4] = (byte) AID.length;
        System.arraycopy(AID, 0, select, 5, AID.length);
        card.processCommandApdu(select, null);

        byte[] data = ("VALIDATE:" + fare + ":" + terminal).getBytes(StandardCharsets.US_ASCII);
        byte[] command = new byte[5 + data.length + 1];
        command[0] = (byte) 0x80;
        command[1] = 0x10;
        command[4] = (byte) data.length;
        System.arraycopy(data, 0, command, 5, data.length);
        byte[] answer = card.processCommandApdu(command, null);
        card.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);
        return new String(answer, 0, answer.length - 1, StandardCharsets.US_ASCII);
    }
}
