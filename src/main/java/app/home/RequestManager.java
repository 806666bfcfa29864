/*
 * Keeps one lazily created Volley request queue behind a synchronized static getInstance, so
 * callers of getInstance share the same queue. Once the instance exists, later calls ignore their
 * context argument, and the queue is built from the first context's application context.
 */
package app.home;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

    public static Context appContext;
    public static RequestManager instance=null;
    public RequestQueue requestQueue;





    public RequestManager(Context context){
        appContext = context;
        requestQueue = getRequestQueue();
    }

    public static synchronized RequestManager getInstance(Context context){
        if(instance == null){
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue(){
        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request){
        getRequestQueue().add(request);
    }
}
