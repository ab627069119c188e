package pl.galmetor.melbtram;

/**
 * Receives a finished lookup. viewLabel names the slot that started the request, so results from
 * parallel tasks reach the right view.
 */
public interface TramInfoDisplay {

	/**
	 * Notifier when next tram is fetched from API.
	 */
	public void setWatchEvent(int viewLabel, TramArrivals event);
	
}
