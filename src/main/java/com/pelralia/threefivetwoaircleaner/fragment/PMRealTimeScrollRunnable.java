/*
 * A Runnable that, when run, scrolls the real-time fragment's horizontal scroll view to the x
 * offset fixed at construction, with y kept at 0.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

class PMRealTimeScrollRunnable implements Runnable {
	final PMRealTimeFragment fragment;
	private final int scrollX;
	
    PMRealTimeScrollRunnable(PMRealTimeFragment fragment,int scrollX) {       
    	this.fragment = fragment;
    	this.scrollX = scrollX;
    }
    
    @Override
	public void run() {
		fragment.scrollView.scrollTo(scrollX, 0);
    }
}
