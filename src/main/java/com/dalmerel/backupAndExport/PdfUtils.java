package com.dalmerel.backupAndExport;

import android.text.Html;

import com.alibaba.fastjson.JSONObject;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;
import com.dalmerel.model.QuestionType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PdfUtils {

    /**
     * Matches type "4" with subtype "A", both ignoring case. Like the other predicates, it calls
     * the comparison straight on what getString returns, so a row missing a key it reads makes it
     * throw rather than return false.
     */
    static boolean isStarRattingQuestion(JSONObject eachRow) {
        return eachRow.getString("questionType").equalsIgnoreCase("4") && eachRow.getString("questionSubType").equalsIgnoreCase("A");
    }

    /**
     * The type must be exactly lowercase "c", since contentEquals is case-sensitive, while the
     * subtype "C" matches in either case.
     */
    static boolean isCSatStarQuestion(JSONObject eachRow) {
        return eachRow.getString("questionType").contentEquals("c") && eachRow.getString("questionSubType").equalsIgnoreCase("C");
    }

    static boolean isSBSMatrixQuestion(JSONObject eachRow) {
        return eachRow.getString("questionType").equalsIgnoreCase(QuestionType.MULTI_DIMENSION_MATRIX);
    }

    /**
     * Matches every file-upload row whatever its subtype; isFileUploadQuestion below narrows this
     * to the hand-drawing and photo subtypes.
     */
    static boolean isUploadQuestion(JSONObject eachRow) {
        return eachRow.getString("questionType").equalsIgnoreCase(QuestionType.FILEUPLOAD);
    }

    static boolean isOrderingQuestion(JSONObject eachRow) {
        return eachRow.getString("questionType").equalsIgnoreCase(QuestionType.RANK_ORDER) || eachRow.getString("questionType").equalsIgnoreCase(QuestionType.CONSTANT_SUM);
    }

    static boolean isTubePulseQuestion(JSONObject eachRow) {
        return eachRow.getString("questionType").equalsIgnoreCase(QuestionType.TUBEPULSE);
    }

    static boolean isSmileyRattingOrThumbsUpDownQuestion(JSONObject eachRow) {
        return (eachRow.getString("questionType").equalsIgnoreCase(QuestionType.UNICHOICE) && (eachRow.getString("questionSubType").equalsIgnoreCase(QuestionType.UNICHOICE_SUBTYPE_SMILEY_RATING) || eachRow.getString("questionSubType").equalsIgnoreCase(QuestionType.UNICHOICE_SUBTYPE_SMILEY_BOOLEAN)));
    }

    /**
     * Accepts single-choice and multi-choice rows alike, as long as the subtype is the image
     * subtype; the && applies to the result of the bracketed ||.
     */
    static boolean isImageChooserQuestion(JSONObject eachRow) {
        return (eachRow.getString("questionType").equalsIgnoreCase(QuestionType.UNICHOICE) || eachRow.getString("questionType").equalsIgnoreCase(QuestionType.MULTICHOICE)) && eachRow.getString("questionSubType").equalsIgnoreCase(QuestionType.UNICHOICE_SUBTYPE_IMAGE);
    }

    static boolean isFileUploadQuestion(JSONObject eachRow) {
        return eachRow.getString("questionType").equalsIgnoreCase(QuestionType.FILEUPLOAD) && (eachRow.getString("questionSubType").equalsIgnoreCase(QuestionType.FILEUPLOAD_SUBTYPE_HANDDRAWING) || eachRow.getString("questionSubType").equalsIgnoreCase(QuestionType.FILEUPLOAD_SUBTYPE_PHOTO));
    }


    /**
     * Each listed language code gets its own bundled font, embedded with Identity-H encoding, at
     * 12 pt when fontType is 3 and 14 pt otherwise. Any other language uses Fira Sans: fontType 1
     * gives SemiBold 14 pt, 2 gives Regular 14 pt, and anything else gives Light 12 pt. A new
     * BaseFont is created on every call, and a font file that can't be loaded comes out as the
     * thrown Exception.
     */
    static Font getFont(int language, int fontType) throws Exception {
        Font font;
        BaseFont baseFont;
        switch (language) {
            case 10:
                baseFont = BaseFont.createFont("assets/fonts/NotoNaskhArabic-Regular.ttf",
                        BaseFont.IDENTITY_H, true);
                if (fontType == 3)
                    font = new Font(baseFont, 12);
                else
                    font = new Font(baseFont, 14);
                break;

            case 40:
                baseFont = BaseFont.createFont("assets/fonts/opensanshebrew-regular.ttf",
                        BaseFont.IDENTITY_H, true);
                if (fontType == 3)
                    font = new Font(baseFont, 12);
                else
                    font = new Font(baseFont, 14);
                break;

            case 274:
            case 80:
            case 70:
                baseFont = BaseFont.createFont("assets/fonts/Chinese_wt011.ttf",
                        BaseFont.IDENTITY_H,
                        true);
                if (fontType == 3)
                    font = new Font(baseFont, 12);
                else
                    font = new Font(baseFont, 14);
                break;

            case 522:
                baseFont = BaseFont.createFont("assets/fonts/Georgian_DejaVuSans.ttf",
                        BaseFont.IDENTITY_H, true);
                if (fontType == 3)
                    font = new Font(baseFont, 12);
                else
                    font = new Font(baseFont, 14);
                break;

            case 90:
                baseFont = BaseFont.createFont("assets/fonts/memo.ttf",
                        BaseFont.IDENTITY_H, true);
                if (fontType == 3)
                    font = new Font(baseFont, 12);
                else
                    font = new Font(baseFont, 14);
                break;

            case 100:
                baseFont = BaseFont.createFont("assets/fonts/Korean_UnDinaru.ttf",
                        BaseFont.IDENTITY_H, true);
                if (fontType == 3)
                    font = new Font(baseFont, 12);
                else
                    font = new Font(baseFont, 14);
                break;

            default:
                if (fontType == 1) {
                    baseFont = BaseFont.createFont("assets/fonts/FiraSans-SemiBold.otf",
                            BaseFont.IDENTITY_H, true);
                    font = new Font(baseFont, 14);
                } else if (fontType == 2) {
                    baseFont = BaseFont.createFont("assets/fonts/FiraSans-Regular.otf",
                            BaseFont.IDENTITY_H, true);
                    font = new Font(baseFont, 14);
                } else {
                    baseFont = BaseFont.createFont("assets/fonts/FiraSans-Light.otf",
                            BaseFont.IDENTITY_H, true);
                    font = new Font(baseFont, 12);
                }
                break;
        }
        return font;
    }

    /**
     * Only collects the src values of img tags and leaves the input unchanged. The \1
     * backreference makes the closing quote match the opening one, and [^"']+ stops at any quote.
     * So <img alt="x" src='a.png'> yields a.png, while an unquoted src is skipped. Matching
     * ignores case, and input with no img tags gives an empty list.
     */
    static ArrayList<String> decodeHtmlAndReplaceSrcToLocalFile(String htmlContent) throws Exception {
        String imgRegex = "<img\\s+[^>]*?src=(\"|')([^\"']+)\\1";
        final Pattern p = Pattern.compile(imgRegex, Pattern.CASE_INSENSITIVE);
        final Matcher m = p.matcher(htmlContent);
        ArrayList<String> imageSrcLists = new ArrayList<>();
        while (m.find()) {
            imageSrcLists.add(m.group(2));
        }
        return imageSrcLists;
    }

    /**
     * Html.fromHtml parses the markup and toString keeps only the text, so tags drop out and
     * entities such as &amp; become their characters.
     */
    static String getHtmlSanitizeText(String actualStr) {
        return Html.fromHtml(actualStr).toString();
    }

    static String getUnicode(String mystring) {
        String result = escapeUnicodeText(mystring);
        result = getUnicodeString(result);
        result = result.replace(" ", "");
        return result;
    }

    private static String escapeUnicodeText(final String input) {
        final StringBuilder b = new StringBuilder(input.length());
        Formatter f = new Formatter(b);
        for (char c : input.toCharArray()) {
            if (c < 128) {
                b.append(c);
            } else {
                f.format("\\u%04x", (int) c);
            }
        }
        return b.toString();
    }

    /**
     * Encodes to UTF-8 bytes and decodes them back; if the charset lookup fails, the stack trace
     * is printed and the empty string is returned.
     */
    private static String getUnicodeString(String myString) {
        String encoded = "";
        try {
            byte[] messageBytes = myString.getBytes("UTF8");
            encoded = new String(messageBytes, "UTF8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return encoded;
    }

    public static StringBuffer removeUTFCharacters(String data) {
        Pattern p = Pattern.compile("\\\\u(\\p{XDigit}{4})");
        Matcher m = p.matcher(data);
        StringBuffer buf = new StringBuffer(data.length());
        while (m.find()) {
            String ch = String.valueOf((char) Integer.parseInt(m.group(1), 16));
            // quoteReplacement stops a decoded $ or backslash from being read as a group reference
            // by appendReplacement.
            m.appendReplacement(buf, Matcher.quoteReplacement(ch));
        }
        // appendTail copies the text after the last escape, which appendReplacement leaves out.
        m.appendTail(buf);
        return buf;
    }
}
