/*
 * Tracks requests by uuid so they can be cancelled together.
 */
package com.dalnetra.app.request;

public interface ITaskManager {

	public void addTask(int uuid, IRequest request);

	public void cancelTasks();

}
