/*
 * Base for runnable jobs keyed by a URL string: subclasses implement run and read the protected
 * url.
 */
package com.norvedor.g1app.basefunc.cacheimg;

public abstract class ThreadPoolTask implements Runnable {
    protected String url;  

    public ThreadPoolTask(String url) {  
        this.url = url;  
    }

    public String getURL() {  
        return this.url;  
    }  
	
	
	 public abstract void run() ;  

}
