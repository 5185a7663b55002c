/*
 * Loops forever, requesting before each sleep, so the first request goes out as soon as the thread
 * starts. An interrupt during the sleep ends the thread, and that is the only way out.
 */
package lhzy.com.bluebee.service;

/**
 * Runs on its own thread from BlueBeeService.onCreate: asks for new messages at once and then
 * every half hour. The five-minute throttle in requestSystemMessages still applies.
 */
class StartupTask implements Runnable {
	private final BlueBeeService service;

	StartupTask(BlueBeeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (true) {
			service.requestSystemMessages();
			try {
				Thread.sleep(BlueBeeService.HALF_HOUR_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
