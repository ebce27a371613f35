package app.util;

/**
 * Starts the StringBuilder that log messages are built in.
 */
public final class DebugLog
{
    public static StringBuilder builder(String text)
    {
        return new StringBuilder(text);
    }
}
