/*
 * Reads a PDF stream fully into memory on a background thread, wraps the bytes as an SBPDFFile and
 * passes the result to a completion handler on the UI thread. The handler receives null when
 * reading or parsing throws, and it is not called at all if the task was cancelled.
 */
package com.bratevik.model;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.sf.andpdf.nio.ByteBuffer;

public class SBPDFFileLoaderTask extends AsyncTask<InputStream, Void, SBPDFFile>
{
	public interface SBPDFFileLoaderTaskCompletionHandler
	{
		public void onCompletion(SBPDFFile pdfFile);
	}

	private SBPDFFileLoaderTaskCompletionHandler mHandler;

	public SBPDFFileLoaderTask (SBPDFFileLoaderTaskCompletionHandler handler)
	{
		mHandler = handler;
	}

	@Override
	protected SBPDFFile doInBackground(InputStream... input)
	{
		InputStream inputStream = input[0];
		SBPDFFile pdfFile = null;
		try
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			while ((bytesRead = inputStream.read(buffer)) > 0)
			{
				byteArrayOutputStream.write(buffer, 0, bytesRead);
			}

			byte[] bytes = byteArrayOutputStream.toByteArray();
			ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);

			// A cancel that arrives while the stream is being read skips parsing, so the result
			// stays null.
			if (!isCancelled())
			{
				pdfFile = new SBPDFFile(byteBuffer);
			}
		}
		catch (Exception exception)
		{

		}

		return pdfFile;
	}

	@Override 
	protected void onPostExecute(SBPDFFile pdfFile)
	{
		if (!isCancelled())
		{
			mHandler.onCompletion(pdfFile);
		}
	}

}
