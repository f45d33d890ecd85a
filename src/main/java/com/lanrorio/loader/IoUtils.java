package com.lanrorio.loader;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class IoUtils
{
    private static final String TAG = AssetLoader.class.getSimpleName();

    /**
     * Splits on the delimiter only outside double quotes, and keeps the quote characters. Each
     * field is trimmed and empty fields are dropped, so "a,,b" gives [a, b]. A whitespace-only
     * field still yields "".
     */
    public static List<String> splitQuoted(String line, char delimiter)
    {
        List<String> result = new ArrayList<>();
        StringBuilder columnBuffer = new StringBuilder();

        char[] input = line.toCharArray();

        boolean isInsideQuotes = false;

        for (int i = 0; i < line.length(); i++)
        {
            if (input[i] == '\"') isInsideQuotes = !isInsideQuotes;

            if (input[i] == delimiter && !isInsideQuotes)
            {
                if (columnBuffer.length() > 0)
                {
                    result.add(columnBuffer.toString().trim());
                    columnBuffer = new StringBuilder();
                }
            }
            else
            {
                columnBuffer.append(input[i]);
            }
        }

        if (columnBuffer.length() > 0)
            result.add(columnBuffer.toString().trim());

        return result;
    }

    /**
     * Returns the stream positioned at the first entry's data, or null if the archive has no
     * entries.
     */
    public static ZipInputStream openZipStream(InputStream inputStream)
    {
        try
        {
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            ZipEntry entry = zipInputStream.getNextEntry();

            if (entry != null)
            {
                Log.w(TAG, "extracting file: '" + entry.getName() + "'...");
                return zipInputStream;
            }
            else
            {
                return null;
            }
        }
        catch (Throwable e)
        {
            // The throw keeps the compiler satisfied; rethrow itself throws the original
            // throwable.
            throw rethrow(e);
        }
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream)
    {
        // Both streams are closed on exit, including on failure.
        try (inputStream; outputStream)
        {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0)
            {
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.flush();
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    public static String readAll(InputStream inputStream)
    {
        Scanner scanner = new Scanner(inputStream);
        // "\A" matches only at the start of input, so a single next() returns the whole stream. An
        // empty stream gives "". Closing the scanner also closes the input stream.
        scanner.useDelimiter("\\A");

        String text = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return text;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
