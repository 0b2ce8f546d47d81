/*
 * Counts steps toward a target and keeps the count as one single-byte record in a named record
 * store. reset and increment both delete the store and recreate it holding only the count, so the
 * count is the first record of a new store, which load reads back; load falls back to 0 when the
 * store or record cannot be read. Call load before increment to continue from a saved count.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ProgressCounter
{
    /**
     * A byte, so increments past 127 wrap to -128.
     */
    byte count;
    byte target;
    String labels[];
    private String storeName;

    public ProgressCounter(String storeName, byte target, byte testNumber, String labels[])
    {
        this.labels = labels;
        this.target = target;
        count = 0;
        this.storeName = storeName;
    }

    public final void reset()
    {
        count = 0;
        try
        {
            // A failure here, such as no store existing yet, is ignored so the store is still
            // recreated.
            RecordStore.deleteRecordStore(storeName);
        } catch (RecordStoreException recordStoreException)
        {

        }
        RecordStore recordstore = null;
        try //根据名称重建记录并写入计数
        {
            recordstore = RecordStore.openRecordStore(storeName, true);
            byte record[] = new byte[1];
            record[0] = count;
            recordstore.addRecord(record, 0, record.length);
            recordstore.closeRecordStore();
        } catch (RecordStoreException recordstoreexception)
        {
            // recordstore is null if opening failed; close catches the resulting exception.
            close(recordstore);
        }
    }

    public final boolean increment()
    {
        count++;
        try
        {
            RecordStore.deleteRecordStore(storeName);
        } catch (RecordStoreException recordStoreException)
        {

        }
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore(storeName, true);
            byte record[] = new byte[1];
            record[0] = count;
            recordstore.addRecord(record, 0, record.length);
            recordstore.closeRecordStore();
        } catch (RecordStoreException recordstoreexception)
        {
            close(recordstore);
        }
        // True once the target is reached, e.g. target 3 with count going from 2 to 3.
        if (count >= target)
        {
            return true;
        }
        return false;
    }

    public final boolean isComplete()
    {
        if (count >= target)
            return true;
        return false;
    }

    public final void load()
    {
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore(storeName, false);
            byte record[] = recordstore.getRecord(1);
            count = record[0];
            recordstore.closeRecordStore();
        } catch (RecordStoreException recordstoreexception)
        {
            count = 0;
            close(recordstore);
        }
    }

    // Closes a store left open when reading or writing it failed.
    private static void close(RecordStore recordstore)
    {
        try
        {
            recordstore.closeRecordStore();
        } catch (Exception exception)
        {
        }
    }
}
