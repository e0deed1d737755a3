package www.pap.com.papgame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;

import www.pap.com.papgame.framework.io.StorageFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens files in the app's private storage and reads sounds and bitmaps from the app's assets
 * folder.
 */
public class AssetLoader
{
	Context context;
	
	public AssetLoader(Context context)
	{
		this.context = context;
	}
	
	/**
	 * A file of the app's private files folder; it need not exist yet.
	 */
	public StorageFile openFile(String file)
	{
		return new StorageFile(new File(context.getFilesDir(), file));
	}
	
	public static int loadSound(Context context, SoundPool soundPool, String file)
	{
		try
		{
			// Loads at priority 1 and returns the SoundPool sound ID that later play calls need.
			// An IOException becomes an unchecked exception.
			return soundPool.load(context.getAssets().openFd(file), 1);
		}
		catch(IOException e)
		{
			throw new RuntimeException("No Asset Sound Fie");
		}
	}
	
	public static Bitmap loadBitmap(Context context, String file)
	{
		InputStream stream = null;
		
		try
		{
			stream = context.getAssets().open(file);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		// inScaled false keeps the bitmap at its pixel size, with no screen-density scaling.
		options.inScaled = false;
		
		Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
		
		try
		{
			stream.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		return bitmap;
	}
}
