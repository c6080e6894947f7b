package com.pelroria.utillibrary.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular-expression helpers.
 */
public class RegexUtils {

    private RegexUtils() {
    }

    /**
     * A matcher of regex over input, ready for find()/group().
     */
    public static Matcher getMatche(String regex, String input) {
        return Pattern.compile(regex).matcher(input == null ? "" : input);
    }
}
