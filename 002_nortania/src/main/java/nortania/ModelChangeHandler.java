/*
 * Reacts to ChangeModel notifications by selecting the view's first change, deferring that through
 * QSwt.runLater while the model is refreshing.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class ModelChangeHandler implements Producer2
{
	final ChangeModel model;
	final SyncView view;

	ModelChangeHandler(SyncView paramSyncView,ChangeModel paramModel)
	{
		view=paramSyncView;
		model=paramModel;
	}

	@Override
	public void produce()
	{
		if (model.isRefreshing())
		{
			QSwt.runLater(new SelectFirstChangeTask(this));
		}
		else
		{
			view.selectFirstChange();
		}

	}



}
