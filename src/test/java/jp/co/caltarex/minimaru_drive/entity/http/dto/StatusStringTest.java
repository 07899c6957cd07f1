/*
 * Reads one hex status string three ways: DataStatus for the home screen fields, DataHistory for
 * formatted history text, and DataReservation for the weekly schedule. The schedule is also
 * written back to hex and compared with the original. STATUS is assembled field by field in order.
 * Its first 48 characters are status fields, and the last 70 are seven 10-character day entries:
 * one distinct block for the first day, then one block repeated six times.
 */
package jp.co.caltarex.minimaru_drive.entity.http.dto;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import jp.co.caltarex.minimaru_drive.AppTest;

/**
 * The robot's status string as the home screen, the history and the schedule read it, and the
 * schedule written back.
 */
public class StatusStringTest extends AppTest {

    /** Running, manual start, 2024-12-31 23:59, 45 min, 100 m, notice 001, error E12, favourite 1, quiet. */
    private static final String STATUS = "0201" + "07E80C1F173B" + "0000" + "2D" + "0064" + "000000" + "303031" + "453132"
            + "04" + "02" + "0107050802" + "0009000101".repeat(6);

    @Test
    public void theFieldsOfTheStatusString() {
        // The first two bytes, 02 and 01, give the run status 2 and the control op 1. The byte 2D
        // gives 45 minutes. The text fields come out as 001 and E12, and the bytes at offsets 44
        // and 46 give mode 4 and course 2.
        DataStatus status = new DataStatus().init(STATUS);
        assertEquals(2, (int) status.getRunStatus());
        assertEquals(1, (int) status.getControlOp());
        assertEquals(45, (int) status.getRunMinute());
        assertEquals("001", status.getInfoCode());
        assertEquals("E12", status.getErrorCode());
        assertEquals(4, (int) status.getMode());
        assertEquals(2, (int) status.getCourse());

        DataHistory history = new DataHistory().init(STATUS);
        // The history formats 07E8 0C 1F 17 3B as 2024/12/31 and 23:59, 2D as 45 with a minute
        // suffix, and 0064 as 100m. Course 2 is shown as Favorite 1 and mode 4 as Quiet.
        assertEquals("2024/12/31", history.getDate());
        assertEquals("23:59", history.getTime());
        assertEquals("45分", history.getRunTime());
        assertEquals("100m", history.getRunDistance());
        assertEquals("Favorite 1", history.getCourse());
        assertEquals("Quiet", history.getMode());
        // An all-zero date field shows as ----/--/--. The string keeps the full length of 4 plus
        // 114, or 118 characters.
        assertEquals("----/--/--", new DataHistory().init("0000" + "0".repeat(114)).getDate());
    }

    @Test
    public void theScheduleReadsAndWritesBack() {
        // The text is split at commas and the status is read from position 3. The week is the
        // reservation list of the first result.
        List<DataReservation> week = new DataReservation().getPosListDataComma("t,0,0," + STATUS, 3).get(0).getReservations();
        assertEquals(7, week.size());
        DataReservation monday = week.get(0);
        // Monday's block 0107050802 reads as status 1, time 07:05, course 8 and run mode 2.
        assertEquals(1, (int) monday.getStatus());
        assertEquals("07:05", monday.getTime());
        assertEquals(8, (int) monday.getCourse());
        assertEquals(2, (int) monday.getRunMode());
        StringBuilder hex = new StringBuilder();
        for (DataReservation day : week) {
            hex.append(day.convertToHex());
        }
        // The days written back with convertToHex and joined must rebuild STATUS from offset 48,
        // where the schedule begins after the status fields.
        assertEquals(STATUS.substring(48), hex.toString());
    }
}
