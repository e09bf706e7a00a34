/*
 * Renders one PDF page into a new RGB_565 bitmap on a background thread and passes the bitmap to a
 * completion handler on the UI thread. renderPage puts the page number and bitmap size into a map
 * under fixed keys, and doInBackground reads them back and unboxes them. The page's media box sets
 * which part of the page is drawn, and that part is scaled to fill the whole bitmap.
 */
package com.bratevik.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.sun.pdfview.PDFImage;
import com.sun.pdfview.PDFPage;

import java.util.HashMap;
import java.util.Map;

public class SBPDFFilePageRenderTask extends AsyncTask<Map<String, Object>, Void, Bitmap>
{
	public interface SBPDFFilePageRenderTaskCompletionHandler
	{
		public void onCompletion(Bitmap bitmap);
	}

	private SBPDFFile mPDFFile;
	private SBPDFFilePageRenderTaskCompletionHandler mHandler;

	public SBPDFFilePageRenderTask (SBPDFFile pdfFile, SBPDFFilePageRenderTaskCompletionHandler handler)
	{
		mPDFFile = pdfFile;
		mHandler = handler;
	}

	@Override
	protected Bitmap doInBackground(@SuppressWarnings("unchecked") Map<String, Object>... parameters)
	{
		Map<String, Object> params = parameters[0];
		PDFPage pdfPage = mPDFFile.getPage((Integer) params.get("pageNumber"), true);
		RectF viewableRect = mPDFFile.getMediaBox((Integer) params.get("pageNumber"));
		Bitmap bitmap = Bitmap.createBitmap((Integer) params.get("bitmapWidth"), (Integer) params.get("bitmapHeight"), Bitmap.Config.RGB_565);

		// If the task is cancelled before drawing, the blank bitmap is still returned, but
		// onPostExecute drops it.
		if (!isCancelled())
		{
			Canvas c = new Canvas(bitmap);
			RectF renderRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			com.sun.pdfview.PDFRenderer pageRender = new com.sun.pdfview.PDFRenderer(pdfPage, c, renderRect, viewableRect, Color.WHITE);
			// images on the page are only rendered when this is set
			PDFImage.sShowImages = true;
			pageRender.go(true);
		}

		return bitmap;
	}

	@Override 
	protected void onPostExecute(Bitmap result)
	{
		if (!isCancelled())
		{
			mHandler.onCompletion(result);
		}
	}

	public void renderPage(int pageNumber, int width, int height)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNumber", pageNumber);
		params.put("bitmapWidth", width);
		params.put("bitmapHeight", height);

		// An AsyncTask instance can be executed only once, so each page render needs a new task.
		this.execute(params);
	}

}
