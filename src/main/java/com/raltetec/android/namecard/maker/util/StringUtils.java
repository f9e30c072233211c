/*
 * Small null-tolerant string helpers. Blank here means null or empty, while the append helpers
 * trim and skip values that are empty after trimming.
 */
package com.raltetec.android.namecard.maker.util;

public final class StringUtils
{
    /**
     * 指定空白の場合は何も追加しない。<br>
     * separatorとvalueの間に空白を含める場合はseparatorに含めること。
     */
    public static StringBuilder appendWithSeparator(final StringBuilder sb, final String value, String separator)
    {
        final String s = trimToNull(value);
        // The separator goes in only when the builder already holds text: appending " b " with ",
        // " to "a" gives "a, b", but to an empty builder gives "b".
        if (sb.length() > 0 && s != null)
        {
            return sb.append(separator).append(s);
        }
        else if (s != null)
        {
            return sb.append(s);
        }
        return sb;
    }

    /**
     * 指定空白の場合は何も追加しない。
     */
    public static void appendTrimmed(final StringBuilder sb, final String value)
    {
        final String s = trimToNull(value);
        if (s != null)
        {
            sb.append(s);
        }
    }

    public static boolean isNotBlank(final String value)
    {
        return !isBlank(value);
    }

    public static boolean equalsNonNull(final String a, final String b)
    {
        // Two nulls compare unequal.
        return (a != null && b != null) ? a.equals(b) : false;
    }

    public static boolean isBlank(final String value)
    {
        // Whitespace alone is not blank here: isBlank(" ") is false, while trimToNull(" ") gives
        // null.
        return !(value != null && value.length() > 0);
    }

    public static String trimToNull(final String value)
    {
        String s = null;
        if (value != null)
        {
            s = value.trim();
            if (s.length() == 0)
            {
                s = null;
            }
        }
        return s;
    }
}
