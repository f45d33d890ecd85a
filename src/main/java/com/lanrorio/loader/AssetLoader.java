package com.lanrorio.loader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Opens a database that ships zipped in assets/databases/<name>.zip: the first open installs it
// into the app's database folder, later opens use the installed file.
public class AssetLoader extends SQLiteOpenHelper
{
    private final Context context;

    public AssetLoader(Context context, String name, int version)
    {
        super(context, name, null, version);
        this.context = context;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase()
    {
        File file = context.getDatabasePath(getDatabaseName());
        if (!file.exists())
        {
            // The database folder may not exist before the first database is made. If mkdirs
            // fails, the copy's FileOutputStream throws an IOException.
            file.getParentFile().mkdirs();
            // Copied beside it first, so a copy cut off partway leaves no database that later opens would take
            File copy = new File(file.getPath() + ".tmp");
            try
            {
                // Any IOException here leaves at most the .tmp file and no installed database, so
                // the next call tries the install again.
                IoUtils.copyStream(IoUtils.openZipStream(context.getAssets().open("databases/" + getDatabaseName() + ".zip")),
                        new FileOutputStream(copy));
            }
            catch (IOException e)
            {
                throw new RuntimeException("no database in assets: " + getDatabaseName(), e);
            }
            if (!copy.renameTo(file))
            {
                throw new RuntimeException("could not install the database: " + getDatabaseName());
            }
        }
        // Because onCreate and onUpgrade are empty, super opens the installed file with its
        // shipped tables untouched, whatever version the file records.
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase()
    {
        // Readers go through the same install.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
