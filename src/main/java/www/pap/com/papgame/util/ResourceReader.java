/*
 * Reads a raw resource into one String, line by line.
 */
package www.pap.com.papgame.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceReader
{
	public static String readRawResource(final Context context, final int resourceId)
	{
		final StringBuilder body = new StringBuilder();
		
		try
		{
			final InputStream inputStream = context.getResources().openRawResource(resourceId);
			final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String nextLine;
			
			while((nextLine = bufferedReader.readLine()) != null)
			{
				// Each line gets '\n' after it, so any line ending becomes '\n' and non-empty text
				// always ends with one.
				body.append(nextLine);
				body.append('\n');
			}
			
			bufferedReader.close();
		}
		catch (IOException e)
		{
			// Both failures become unchecked exceptions that carry the resource ID and the cause.
			throw new RuntimeException("Could not open resource : "+resourceId, e);
		} 
		catch (Resources.NotFoundException nf)
		{
			throw new RuntimeException("Resource not found : "+resourceId, nf);
		}
		
		return body.toString();
	}
}
