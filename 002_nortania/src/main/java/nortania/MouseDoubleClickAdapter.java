package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class MouseDoubleClickAdapter extends MouseAdapter {
	final ActionBase handler;
	final SettingsScope view;

	MouseDoubleClickAdapter(SettingsScope view, ActionBase handler) {
		this.view = view;
		this.handler = handler;
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		this.handler.clearWidget();
	}
}
