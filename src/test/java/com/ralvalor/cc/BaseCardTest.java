/*
 * Checks that BaseCard turns card response strings into XKR codes. Each check first pulls a code
 * out with getCode or getJCardCode, then maps it with the matching handler. The tests cover status
 * words, counts carried in the final byte, and malformed input.
 */
package com.ralvalor.cc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseCardTest {

    private final BaseCard card = new BaseCard();

    private int fileSystemCode(String response) {
        return card.HandleApduErrCode(card.getCode(response));
    }

    private int javaCardCode(String response) {
        return card.HandleJCardApduErrCode(card.getJCardCode(response));
    }

    @Test
    public void fileSystemResponseGivesXkrCode() {
        assertEquals(BaseCard.XKR_OK, fileSystemCode("0102039000"));
        assertEquals(BaseCard.XKR_FILE_NOT_EXIST, fileSystemCode("6a82"));
        assertEquals(BaseCard.XKR_KEY_LOCKED, fileSystemCode("63C0"));
        assertEquals(BaseCard.XKR_UNKNOWN, fileSystemCode("9999"));
    }

    @Test
    public void javaCardResponseGivesXkrCodeFromFirstFourCharacters() {
        // For a Java Card only the first four characters count, so 9000 at the front gives OK
        // whatever follows. The file-system test above puts 9000 at the end instead.
        assertEquals(BaseCard.XKR_OK, javaCardCode("9000010203"));
        assertEquals(BaseCard.XKR_FILE_EXIST, javaCardCode("6A86"));
        // The same 6A86 maps to different codes on the two paths, which is why each helper pairs
        // its own extractor and handler.
        assertEquals(BaseCard.XKR_PARAMETER, fileSystemCode("6A86"));
        assertEquals(BaseCard.XKR_KEY_LOCKED, javaCardCode("63C0"));
        assertEquals(16, javaCardCode("6110"));
    }

    @Test
    public void countsComeBackPositive() {
        // The count comes from the last byte: 6C1F gives 0x1F = 31, and 63C2 gives 2, on both
        // paths.
        assertEquals(31, fileSystemCode("6C1F"));
        assertEquals(5, fileSystemCode("6605"));
        assertEquals(2, fileSystemCode("63C2"));
        assertEquals(31, javaCardCode("6C1F"));
        assertEquals(5, javaCardCode("6605"));
        assertEquals(2, javaCardCode("63C2"));
    }

    @Test
    public void badInputGivesErrorCodeWithoutThrowing() {
        // Null and too-short responses yield error codes rather than exceptions.
        assertEquals(BaseCard.XKR_IO_FAILED, fileSystemCode(null));
        assertEquals(BaseCard.XKR_IO_FAILED, javaCardCode(null));
        assertEquals(BaseCard.XKR_UNKNOWN, fileSystemCode("90"));
        assertEquals(BaseCard.XKR_UNKNOWN, javaCardCode("90"));
    }
}
