// Stand-in for the speech SDK's text helper (not served by any registry; obfuscated name kept): counts the words of a reference text.
package com.lanvatia.a;

public class a_2 {
    /**
     * Counts runs of letters, digits and apostrophes as words, and each CJK character as one word.
     */
    public static int a(String text) {
        if (text == null) return 0;
        int count = 0;
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN) {
                count++;
                inWord = false;
            } else if (Character.isLetterOrDigit(ch) || (inWord && ch == '\'')) {
                if (!inWord) count++;
                inWord = true;
            } else {
                inWord = false;
            }
        }
        return count;
    }
}
