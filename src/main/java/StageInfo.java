/*
 * Loads one resource into text and number fields in a fixed stream order: caption, title, four
 * one-byte flags, start and end values, hint, detail, description, a numeric field, delay, extra
 * text, then a segment count and a '|'-separated text. Every string is a two-byte big-endian byte
 * length followed by two bytes per character. Numeric fields arrive as strings and are parsed, and
 * an empty one leaves its field at 0. Getters return the stored values, getSegment cuts the
 * separated text by precomputed indices, and getDescriptionLine computes its result on each call.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;

// 从资源文件读取的文本与数值数据都在这里
public final class StageInfo
{
    private String hintLine, detailLine, hint, detail;
    private int startValue;
    private int endValue;
    private boolean intro;
    private boolean outro;
    private String title;
    private String caption;
    private String description;

    private String extra;

    private boolean loop;
    private boolean repeat;
    private int delay;

    private String rawText;// 以'|'分隔的分段文本
    private short[] startIndices; // 每段的起始下标
    private short[] endIndices; // 每段的结束下标
    private byte count;

    /**
     * All reading happens once here; the stream must match the order below exactly, since only
     * each length prefix marks where a field ends.
     */
    public StageInfo(String res)// 从资源文件读取数据
    {
        InputStream is = res.getClass().getResourceAsStream(res);
        try
        {
            DataInputStream localDataInputStream = new DataInputStream(is);
            // 每个字符串以两字节长度开头，内容按两字节一个字符解码
            byte[] arrayOfByte = new byte[(localDataInputStream.readUnsignedByte() << 8)
                    + localDataInputStream.readUnsignedByte()];
            // readFully waits for the whole length and throws an EOFException, which is an
            // IOException, if the stream ends first.
            localDataInputStream.readFully(arrayOfByte);
            StringBuffer localStringBuffer = new StringBuffer();
            // Steps two bytes at a time, so each length must be even; an odd length would read
            // past the array at j + 1.
            for (int j = 0; j < arrayOfByte.length; j += 2)
            {
                // The high byte has 7 subtracted before the shift and the low byte has 9 added and
                // is masked to 8 bits; the char cast keeps the low 16 bits of the sum.
                int k = ((arrayOfByte[j] - 7 << 8) + (arrayOfByte[(j + 1)] + 9 & 0xFF));
                localStringBuffer.append((char) k);
            }
            caption = new String(localStringBuffer);
            // Length example: prefix bytes 0x01 and 0x04 give 256 + 4 = 260 bytes, which hold 130
            // characters.
            arrayOfByte = new byte[(localDataInputStream.readUnsignedByte() << 8) + localDataInputStream.readUnsignedByte()];
            localDataInputStream.readFully(arrayOfByte);
            localStringBuffer = new StringBuffer();
            for (int j = 0; j < arrayOfByte.length; j += 2)
            {
                int k = ((arrayOfByte[j] - 7 << 8) + (arrayOfByte[(j + 1)] + 9 & 0xFF));
                localStringBuffer.append((char) k);
            }
            title = new String(localStringBuffer);
            if (description != null)
            {
                getDescriptionLine(0).compareTo("1");
            }
            // Each flag is true only for a byte of exactly 1; any other value gives false.
            intro = (localDataInputStream.readUnsignedByte() == 1);
            outro = (localDataInputStream.readUnsignedByte() == 1);
            loop = (localDataInputStream.readUnsignedByte() == 1);
            repeat = (localDataInputStream.readUnsignedByte() == 1);
            arrayOfByte = new byte[(localDataInputStream.readUnsignedByte() << 8) + localDataInputStream.readUnsignedByte()];
            localDataInputStream.readFully(arrayOfByte);
            localStringBuffer = new StringBuffer();
            for (int j = 0; j < arrayOfByte.length; j += 2)
            {
                int k = ((arrayOfByte[j] - 7 << 8) + (arrayOfByte[(j + 1)] + 9 & 0xFF));
                localStringBuffer.append((char) k);
            }
            String tmp = new String(localStringBuffer);
            if (!tmp.equals("")) // 转换起始值
            {
                // A non-numeric string throws NumberFormatException, which the IOException handler
                // does not catch, so it leaves the constructor; the finally block still closes the
                // stream.
                startValue = Integer.parseInt(tmp);
            }
            arrayOfByte = new byte[(localDataInputStream.readUnsignedByte() << 8) + localDataInputStream.readUnsignedByte()];
            localDataInputStream.readFully(arrayOfByte);
            localStringBuffer = new StringBuffer();
            for (int j = 0; j < arrayOfByte.length; j += 2)
            {
                int k = ((arrayOfByte[j] - 7 << 8) + (arrayOfByte[(j + 1)] + 9 & 0xFF));
                localStringBuffer.append((char) k);
            }
            tmp = new String(localStringBuffer);
            if (!tmp.equals("")) // 转换结束值
            {
                endValue = Integer.parseInt(tmp);
            }
            arrayOfByte = new byte[(localDataInputStream.readUnsignedByte() << 8) + localDataInputStream.readUnsignedByte()];
            localDataInputStream.readFully(arrayOfByte);
            localStringBuffer = new StringBuffer();
            for (int j = 0; j < arrayOfByte.length; j += 2)
            {
                int k = ((arrayOfByte[j] - 7 << 8) + (arrayOfByte[(j + 1)] + 9 & 0xFF));
                localStringBuffer.append((char) k);
            }
            hint = new String(localStringBuffer);
            // An empty hint leaves hintLine null, and getHintLine then returns null.
            if ((hint != null) && (hint.equals("") == false))
            {
                // Only element 0 of what RenderBuffer.wrapText returns for width 1000 is kept; the
                // full text stays in the hint field.
                hintLine = RenderBuffer.wrapText(hint, 1000, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n')[0];
            }
            arrayOfByte = new byte[(localDataInputStream.readUnsignedByte() << 8) + localDataInputStream.readUnsignedByte()];
            localDataInputStream.readFully(arrayOfByte);
            localStringBuffer = new StringBuffer();
            for (int j = 0; j < arrayOfByte.length; j += 2)
            {
                int k = ((arrayOfByte[j] - 7 << 8) + (arrayOfByte[(j + 1)] + 9 & 0xFF));
                localStringBuffer.append((char) k);
            }
            detail = new String(localStringBuffer);
            if ((detail != null) && (detail.equals("") == false))
            {
                detailLine = RenderBuffer.wrapText(detail, 1000, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n')[0];
            }
            arrayOfByte = new byte[(localDataInputStream.readUnsignedByte() << 8) + localDataInputStream.readUnsignedByte()];
            localDataInputStream.readFully(arrayOfByte);
            localStringBuffer = new StringBuffer();
            for (int j = 0; j < arrayOfByte.length; j += 2)
            {
                int k = ((arrayOfByte[j] - 7 << 8) + (arrayOfByte[(j + 1)] + 9 & 0xFF));
                localStringBuffer.append((char) k);
            }
            // Kept whole; getDescriptionLine wraps it again on each call instead of caching a
            // line.
            description = new String(localStringBuffer);
            arrayOfByte = new byte[(localDataInputStream.readUnsignedByte() << 8) + localDataInputStream.readUnsignedByte()];
            localDataInputStream.readFully(arrayOfByte);
            localStringBuffer = new StringBuffer();
            for (int j = 0; j < arrayOfByte.length; j += 2)
            {
                int k = ((arrayOfByte[j] - 7 << 8) + (arrayOfByte[(j + 1)] + 9 & 0xFF));
                localStringBuffer.append((char) k);
            }
            tmp = new String(localStringBuffer);
            if (!tmp.equals(""))
            {
                Integer.parseInt(tmp);
            }

            arrayOfByte = new byte[(localDataInputStream.readUnsignedByte() << 8) + localDataInputStream.readUnsignedByte()];
            localDataInputStream.readFully(arrayOfByte);
            localStringBuffer = new StringBuffer();
            for (int j = 0; j < arrayOfByte.length; j += 2)
            {
                int k = ((arrayOfByte[j] - 7 << 8) + (arrayOfByte[(j + 1)] + 9 & 0xFF));
                localStringBuffer.append((char) k);
            }
            tmp = new String(localStringBuffer);
            if (!tmp.equals(""))
            {
                delay = Integer.parseInt(tmp);
            }
            arrayOfByte = new byte[(localDataInputStream.readUnsignedByte() << 8) + localDataInputStream.readUnsignedByte()];
            localDataInputStream.readFully(arrayOfByte);
            localStringBuffer = new StringBuffer();
            for (int j = 0; j < arrayOfByte.length; j += 2)
            {
                int k = ((arrayOfByte[j] - 7 << 8) + (arrayOfByte[(j + 1)] + 9 & 0xFF));
                localStringBuffer.append((char) k);
            }
            extra = new String(localStringBuffer);

            // Read as a signed byte; the index arrays get count + 1 slots, one per segment.
            count = localDataInputStream.readByte();
            // This is the byte count; the text has byteCount >> 1 chars, at most 32767, which fits in a
            // short.
            int byteCount = (localDataInputStream.readUnsignedByte() << 8) + localDataInputStream.readUnsignedByte();
            // The text must contain at most count '|' characters, since each one fills a slot and
            // the last segment takes one more.
            startIndices = new short[count + 1];
            endIndices = new short[count + 1];
            byte[] segmentBytes = new byte[byteCount];
            localDataInputStream.readFully(segmentBytes);
            localStringBuffer = new StringBuffer();
            for (int j = 0; j < segmentBytes.length; j += 2)
            {
                int k = ((segmentBytes[j] - 7 << 8) + (segmentBytes[(j + 1)] + 9 & 0xFF));
                localStringBuffer.append((char) k);
            }
            rawText = new String(localStringBuffer);
            // 按'|'切分各段，记录每段的起止下标
            byte segment = 0; // 段计数器
            short index = 0;
            short lastSeparator = -1; // 上一个分隔符的位置
            // Iterates over characters, not bytes, so the bound is byteCount >> 1.
            for (index = 0; index < byteCount >> 1; index = (short) (index + 1))
            {
                if (localStringBuffer.charAt(index) == '|')
                {
                    // For "ab|c" the '|' at index 2 records segment 0 as 0 to 1, and the final
                    // step below records segment 1 as 3 to 3.
                    startIndices[segment] = (short) (lastSeparator + 1);
                    // Two separators in a row give an end of start - 1, which is an empty segment.
                    endIndices[segment] = (short) (index - 1);
                    segment++;
                    lastSeparator = index;
                }
            }
            // 最后一段到文本末尾
            startIndices[segment] = (short) (lastSeparator + 1);
            // The last segment runs from just after the last separator to the final character, or
            // covers the whole text when there is no separator.
            endIndices[segment] = (short) ((byteCount >> 1) - 1);

        } catch (IOException ieo)
        {

        } finally
        {
            // Runs after success or an IOException; a read error leaves the fields read so far set
            // and the rest at null, 0 or false.
            try
            {
                // A null stream makes close throw, and that exception is caught here.
                is.close();
            } catch (Exception exception)
            {
            }
        }
    }

    public final boolean isLoop()
    {
        return loop;
    }

    public final boolean getRepeat()
    {
        return repeat;
    }

    public final int getStartValue()
    {
        return startValue;
    }

    public final int getEndValue()
    {
        return endValue;
    }

    public final boolean isIntro()
    {
        return intro;
    }

    public final boolean isOutro()
    {
        return outro;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getCaption()
    {
        return caption;
    }

    // 获取第index段文本
    public final String getSegment(int index)
    {
        // The stored end is inclusive, hence the + 1: for "ab|c", index 0 gives "ab" and index 1
        // gives "c". index must lie between 0 and count.
        return rawText.substring(startIndices[index], endIndices[index] + 1);
    }

    // 总是返回描述换行后的第一行
    public final String getDescriptionLine(int index)
    {
        // Wraps again on every call with the small proportional font and width 1000, the same
        // settings used for hintLine and detailLine.
        String[] arrayOfString = RenderBuffer.wrapText(description, 1000, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n');
        return arrayOfString[0];
    }

    //   获取扩展数据
    public final String getExtra()
    {
        return extra;
    }

    public final String getHintLine()
    {
        return hintLine;
    }

    public final String getDetailLine()
    {
        return detailLine;
    }
}
