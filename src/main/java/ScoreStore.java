/*
 * Keeps two scores as decimal text in record 1 of the record stores "best" and "bestscore". Each
 * store is opened into a field, read or written, then closed, so the open call must come before
 * saves and loads. readStore instead opens any named store itself and returns the raw bytes of its
 * first record. Saves add the record when none can be read and otherwise overwrite it; loads turn
 * the bytes back into an int, or 0 when the read fails.
 */
import javax.microedition.rms.RecordStore;

// 这个类读写最高分记录

public final class ScoreStore
{
    /**
     * Both fields stay null until the matching open method succeeds; until then a save only prints
     * an error and a load returns 0.
     */
    RecordStore bestScoreStore = null; // 分数表
    RecordStore bestStore = null;

    // 读取记录表的第一条记录
    public static byte[] readStore(String name)
    {
        RecordStore store = null;
        try
        {
            store = RecordStore.openRecordStore(name, false);// 打开记录表
            byte[] record = new byte[store.getRecordSize(1)]; // getRecordSize(1)：获取对应id的记录的内容的长度
            store.getRecord(1, record, 0);
            store.closeRecordStore(); // 关闭记录表
            return record;
        } catch (Exception ex)
        {
            try
            {
                // store is still null when opening failed; that exception is caught as well.
                store.closeRecordStore();
            } catch (Exception exception)
            {
            }
            // Returns null for any failure, including a missing store.
            return null;
        }
    }


    // 保存最高分
    public final void saveBest(int score)
    {
        // A score of -42 is stored as the bytes '-', '4', '2'.
        String s = String.valueOf(score);
        byte[] arrayOfByte = s.getBytes(); // 就是返回这个字符串的byte[]
        byte[] stored = null;
        try
        {
            stored = bestStore.getRecord(1); // 获取最高分
        } catch (Exception exception2)
        {
        }
        if (stored == null)
        {
            try
            {
                // In a newly created store this becomes record 1, which the load methods read.
                bestStore.addRecord(arrayOfByte, 0, arrayOfByte.length);
            } catch (Exception exception3)
            {
                System.out.println("addRecord6 error");
            }
            return;
        }
        try
        {
            bestStore.setRecord(1, arrayOfByte, 0, arrayOfByte.length);
        } catch (Exception exception4)
        {
        }
    }

    // 加载最高分，读取失败时返回0
    public final int loadBest()
    {
        String s = "";
        byte[] arrayOfByte;
        try
        {
            arrayOfByte = bestStore.getRecord(1);
        } catch (Exception ex)
        {

            return 0;
        }
        // Each digit byte adds its value minus 0x30 as text, and '-' restarts the text as a minus
        // sign: '-', '4', '2' builds "-", "-4", "-42" and returns -42.
        for (int i = 0; i < arrayOfByte.length; i++)
        {
            if (arrayOfByte[i] == '-')
                s = "-";
            else
            {
                s = s + String.valueOf(arrayOfByte[i] - 0x30);
            }
        }

        return Integer.valueOf(s);
    }

    // 打开最高分表
    public final void openBest()
    {
        try
        {
            // Created when missing, so a first run opens an empty store.
            bestStore = RecordStore.openRecordStore("best", true);
        } catch (Exception exception)
        {
            System.out.println("openRecord7 err!");
        }
    }

    // 关闭最高分表
    public final void closeBest()
    {
        try
        {
            bestStore.closeRecordStore();
        } catch (Exception exception)
        {

        }
    }

    // 保存游戏额外最高分
    public final void saveBestScore(int score)
    {
        // Same scheme as saveBest, on the bestscore store.
        String s = String.valueOf(score);
        byte[] arrayOfByte = s.getBytes(); // 就是返回这个字符串的byte[]
        byte[] stored = null;
        try
        {
            stored = bestScoreStore.getRecord(1); // 获取最高分
        } catch (Exception exception2)
        {
        }
        if (stored == null)
        {
            try
            {
                bestScoreStore.addRecord(arrayOfByte, 0, arrayOfByte.length);
            } catch (Exception exception3)
            {
                System.out.println("addRecord6 error");
            }
            return;
        }
        try
        {
            bestScoreStore.setRecord(1, arrayOfByte, 0, arrayOfByte.length);
        } catch (Exception exception4)
        {
        }
    }
    // 加载游戏额外最高分，读取失败时返回0
    public final int loadBestScore()
    {
        String s = "";
        byte[] arrayOfByte;
        try
        {
            arrayOfByte = bestScoreStore.getRecord(1);
        } catch (Exception ex)
        {

            return 0;
        }
        for (int i = 0; i < arrayOfByte.length; i++)
        {
            if (arrayOfByte[i] == '-')
                s = "-";
            else
            {
                s = s + String.valueOf(arrayOfByte[i] - 0x30);
            }
        }

        return Integer.valueOf(s);
    }
    // 打开游戏额外最高分表
    public final void openBestScore()
    {
        try
        {
            bestScoreStore = RecordStore.openRecordStore("bestscore", true);
        } catch (Exception exception)
        {
            System.out.println("openRecord7 err!");
        }
    }
    // 关闭游戏额外最高分表
    public final void closeBestScore()
    {
        try
        {
            bestScoreStore.closeRecordStore();
        } catch (Exception exception)
        {

        }
    }

}
