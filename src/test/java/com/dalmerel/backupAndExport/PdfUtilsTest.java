/*
 * Checks PdfUtils's static helpers on fixed inputs. The inputs cover which question rows each
 * check accepts, font loading with sizes by type, collecting image sources from HTML, turning HTML
 * into plain text, and escaping non-ASCII text to backslash-u form and back.
 */
package com.dalmerel.backupAndExport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.itextpdf.text.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PdfUtilsTest {

    /**
     * Builds the minimal row the checks read: only questionType and questionSubType are set.
     */
    private static JSONObject row(String type, String subType) {
        JSONObject row = new JSONObject();
        row.put("questionType", type);
        row.put("questionSubType", subType);
        return row;
    }

    @Test
    public void questionRowChecksMatchTypeAndSubtype() {
        assertTrue(PdfUtils.isStarRattingQuestion(row("4", "a")));
        assertFalse(PdfUtils.isStarRattingQuestion(row("4", "B")));
        // This check is case-sensitive: lowercase c with c counts, uppercase C with C does not.
        assertTrue(PdfUtils.isCSatStarQuestion(row("c", "c")));
        assertFalse(PdfUtils.isCSatStarQuestion(row("C", "C")));
        assertTrue(PdfUtils.isSBSMatrixQuestion(row("d", "A")));
        assertTrue(PdfUtils.isUploadQuestion(row("L", "A")));
        // Ordering accepts type R or S whatever the subtype, and rejects U.
        assertTrue(PdfUtils.isOrderingQuestion(row("R", "A")));
        assertTrue(PdfUtils.isOrderingQuestion(row("S", "N")));
        assertFalse(PdfUtils.isOrderingQuestion(row("U", "A")));
        assertTrue(PdfUtils.isTubePulseQuestion(row("P", "B")));
        // Smiley and thumbs checks need type U with subtype F or G, the letters QuestionType names
        // for smiley rating and smiley boolean; type M does not count.
        assertTrue(PdfUtils.isSmileyRattingOrThumbsUpDownQuestion(row("U", "F")));
        assertTrue(PdfUtils.isSmileyRattingOrThumbsUpDownQuestion(row("U", "G")));
        assertFalse(PdfUtils.isSmileyRattingOrThumbsUpDownQuestion(row("M", "F")));
        assertTrue(PdfUtils.isImageChooserQuestion(row("U", "C")));
        assertTrue(PdfUtils.isImageChooserQuestion(row("M", "C")));
        assertFalse(PdfUtils.isImageChooserQuestion(row("U", "G")));
        // File upload means type L with subtype E or B, the hand-drawing and photo letters in
        // QuestionType; L with A passes isUploadQuestion but not this check.
        assertTrue(PdfUtils.isFileUploadQuestion(row("L", "E")));
        assertTrue(PdfUtils.isFileUploadQuestion(row("L", "B")));
        assertFalse(PdfUtils.isFileUploadQuestion(row("L", "A")));
        assertFalse(PdfUtils.isFileUploadQuestion(row("U", "B")));
    }

    @Test
    public void fontsLoadFromAssetsWithSizeByType() throws Exception {
        // Whatever language number is passed, type 3 gives a 12-point font and type 1 a 14-point
        // one.
        for (int language : new int[]{10, 40, 274, 80, 70, 522, 90, 100}) {
            assertEquals(12f, PdfUtils.getFont(language, 3).getSize(), 0f);
            assertEquals(14f, PdfUtils.getFont(language, 1).getSize(), 0f);
        }
        Font semiBold = PdfUtils.getFont(1, 1);
        Font regular = PdfUtils.getFont(1, 2);
        Font light = PdfUtils.getFont(1, 3);
        assertEquals(14f, semiBold.getSize(), 0f);
        assertEquals(14f, regular.getSize(), 0f);
        assertEquals(12f, light.getSize(), 0f);
        // The three types map to the bold, regular and extra-light DejaVu Sans faces.
        assertEquals("DejaVuSans-Bold", semiBold.getBaseFont().getPostscriptFontName());
        assertEquals("DejaVuSans", regular.getBaseFont().getPostscriptFontName());
        assertEquals("DejaVuSans-ExtraLight", light.getBaseFont().getPostscriptFontName());
    }

    @Test
    public void imageSourcesComeInDocumentOrder() throws Exception {
        // Only src values wrapped in a matching pair of quotes count, in either quote style and
        // either tag case: c.gif has no quotes and d.png mixes them, so the list is a.png then
        // b.jpg.
        assertEquals(Arrays.asList("a.png", "b.jpg"), PdfUtils.decodeHtmlAndReplaceSrcToLocalFile(
                "<p><img alt=\"x\" src='a.png'> <IMG src=\"b.jpg\"/> <img src=c.gif> <img src=\"d.png'></p>"));
    }

    @Test
    public void htmlBecomesPlainText() {
        // Tags are dropped and &amp; becomes &; trim allows for whitespace around the result.
        assertEquals("Hello world & more", PdfUtils.getHtmlSanitizeText("<p>Hello <b>world</b> &amp; more</p>").trim());
    }

    @Test
    public void unicodeEscapesRoundTrip() {
        String escaped = PdfUtils.getUnicode("Qué tal 日本");
        // Each non-ASCII character becomes backslash-u and four lowercase hex digits, é as 00e9,
        // and the expected text has no spaces.
        assertEquals("Qu\\u00e9tal\\u65e5\\u672c", escaped);
        // Turning the escapes back gives the characters again, still without the spaces.
        assertEquals("Quétal日本", PdfUtils.removeUTFCharacters(escaped).toString());
    }
}
