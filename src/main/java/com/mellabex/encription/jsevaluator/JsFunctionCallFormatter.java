/*
 * Builds JavaScript call text from a function name and Java arguments, e.g. toString("f", "x", 3)
 * gives f("x", 3).
 */
package com.mellabex.encription.jsevaluator;

public class JsFunctionCallFormatter {
    public static String paramToString(Object param) {
        if (param instanceof String) {
            String string = (String) param;
            // Backslashes are escaped first so those added for quotes and newlines are not
            // doubled: a"b\c becomes "a\"b\\c".
            string = string.replace("\\", "\\\\");
            string = string.replace("\"", "\\\"");
            string = string.replace("\n", "\\n");
            return String.format("\"%s\"", string);
        } else {
            try {
                // Non-strings appear bare only if they parse as numbers, such as 2.5; anything
                // else yields an empty string, and null throws NullPointerException.
                Double.parseDouble(param.toString());
                return param.toString();
            } catch (NumberFormatException e) {
                return "";
            }
        }
    }

    public static String toString(String functionName, Object... params) {
        StringBuilder parameterString = new StringBuilder();
        for (Object param : params) {
            if (parameterString.length() > 0) {
                parameterString.append(", ");
            }
            parameterString.append(paramToString(param));
        }
        return String.format("%s(%s)", functionName, parameterString);
    }
}
