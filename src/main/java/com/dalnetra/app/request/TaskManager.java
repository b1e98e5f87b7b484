package com.dalnetra.app.request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps requests by uuid and cancels them as a group. It also removes each uuid's callback from
 * the shared MessageHandler, so no result reaches those callbacks after cancelTasks.
 */
public class TaskManager implements ITaskManager {

	private MessageHandler messageHandler;

	public TaskManager(MessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	/**
	 * Created lazily on the first addTask, so cancelTasks before any add does nothing.
	 */
	private Map<Integer, IRequest> map;

	@Override
    public void addTask(int uuid, IRequest request) {
		if (map == null) {
			map = new HashMap<Integer, IRequest>();
		}
		map.put(uuid, request);
	}

	@Override
    public void cancelTasks() {
		if (map != null) {
			Set<Integer> set = map.keySet();
			if (set != null) {
				Iterator<Integer> iterator = set.iterator();
				if (iterator != null) {
					while (iterator.hasNext()) {
						int nextUuid = iterator.next();
						// The callback is removed before cancel, so even a message already queued
						// on the Handler finds no callback and is ignored.
						messageHandler.remove(nextUuid);
						IRequest req = map.get(nextUuid);
						if (req != null) {
							req.cancel();
						}
					}
				}
			}
			map.clear();
		}
	}

}
