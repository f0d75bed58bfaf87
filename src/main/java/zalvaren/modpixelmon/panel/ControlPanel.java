package zalvaren.modpixelmon.panel;

import android.content.Context;
import android.os.AsyncTask;

import zalvaren.modpixelmon.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Fetches the control panel page off the main thread and hands the extracted JSON text to
 * delegate.
 */
public class ControlPanel extends AsyncTask<String,String,String> {

    private Context context;
    public Downloader delegate=null;

    public  ControlPanel(Context context){
        this.context=context;
    }

    @Override
    protected String doInBackground(String... strings) {
        String jsonPart = null;

        Document doc;
        try {
            //Connect to the website
            doc = Jsoup.connect(context.getString(R.string.pageControlPanel))
                    .data("query", "Java")
                    .userAgent("Mozilla")
                    .ignoreContentType(true)
                    .timeout(10000)
                    .get();

            //Take the JSON part that follows the #JSON# marker in the page text
           // Keeps only the text between the first and second markers, so "a #JSON# {..} #JSON# b"
           // gives " {..} ". A page without the marker throws, and null is returned.
           jsonPart= doc.text().split("#JSON#")[1];


        } catch (Exception e) {
            System.out.println("Error al conectar" + e.getMessage());
        }
        return jsonPart;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    @Override
    protected void onProgressUpdate(String... progreso) {
        super.onProgressUpdate(progreso);
    }

    @Override
    protected void onPostExecute(String s) {
       super.onPostExecute(s);
        // Runs on the main thread, and s is null after any failure, so the delegate must accept
        // null.
        delegate.processControlPanelFinish(s);
    }



}
