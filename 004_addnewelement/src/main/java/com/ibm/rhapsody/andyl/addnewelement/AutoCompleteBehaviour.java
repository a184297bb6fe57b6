package com.ibm.rhapsody.andyl.addnewelement;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Auto-completion for a text field: while the user types, the callback's proposals show in a
 * popup list under the field. Up and Down move through them; Enter or a double-click picks one,
 * which is put in the field and handed to the implementor; Enter with nothing picked hands it null
 * (the typed text stands); Escape closes the popup.
 */
public class AutoCompleteBehaviour<T> {

	/** Told of the text the user chose; null when the typed text was confirmed as it is. */
	public interface ISelectionImplementor {
		void action(String text);
	}

	/** Gives the proposals for the typed text, and the text that a chosen proposal puts in the field. */
	public abstract static class DefaultAutoCompleteCallback<T> {
		public abstract List<T> getProposals(String input);

		public String getStringToInsert(T selectedElement) {
			return String.valueOf(selectedElement);
		}
	}

	private final JList<T> list = new JList<>();
	private final JScrollPane scroll = new JScrollPane(list);
	private final JPopupMenu popup = new JPopupMenu();
	private Dimension initialPopupSize = new Dimension(300, 200);
	private DefaultAutoCompleteCallback<T> callback;
	private ISelectionImplementor implementor;
	private JTextField field;
	private boolean inserting;

	private final DocumentListener typing = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			proposalsChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			proposalsChanged();
		}

		public void changedUpdate(DocumentEvent e) {
		}
	};

	private final KeyListener keys = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			int rows = list.getModel().getSize();
			switch (e.getKeyCode()) {
			case KeyEvent.VK_DOWN:
				if (popup.isVisible() && rows > 0)
					select(Math.min(list.getSelectedIndex() + 1, rows - 1));
				break;
			case KeyEvent.VK_UP:
				if (popup.isVisible() && rows > 0)
					select(Math.max(list.getSelectedIndex() - 1, 0));
				break;
			case KeyEvent.VK_ENTER:
				if (popup.isVisible() && list.getSelectedValue() != null)
					choose(list.getSelectedValue());
				else {
					popup.setVisible(false);
					if (implementor != null)
						implementor.action(null);
				}
				break;
			case KeyEvent.VK_ESCAPE:
				popup.setVisible(false);
				break;
			default:
			}
		}
	};

	public AutoCompleteBehaviour() {
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setFocusable(false);
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && list.getSelectedValue() != null)
					choose(list.getSelectedValue());
			}
		});
		popup.setFocusable(false);
		popup.add(scroll);
	}

	/** The largest size the popup takes. */
	public void setInitialPopupSize(Dimension size) {
		initialPopupSize = size;
	}

	public void setVisibleRowCount(int rows) {
		list.setVisibleRowCount(rows);
	}

	public void setCallback(DefaultAutoCompleteCallback<T> callback) {
		this.callback = callback;
	}

	public void setListCellRenderer(ListCellRenderer<? super T> renderer) {
		list.setCellRenderer(renderer);
	}

	public void setImplementor(ISelectionImplementor implementor) {
		this.implementor = implementor;
	}

	public boolean isAttached() {
		return field != null;
	}

	public void attachTo(JTextField field) {
		this.field = field;
		field.getDocument().addDocumentListener(typing);
		field.addKeyListener(keys);
	}

	public void detach() {
		popup.setVisible(false);
		field.getDocument().removeDocumentListener(typing);
		field.removeKeyListener(keys);
		field = null;
	}

	private void select(int index) {
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	}

	private void choose(T proposal) {
		String text = callback.getStringToInsert(proposal);
		popup.setVisible(false);
		inserting = true;
		field.setText(text);
		inserting = false;
		if (implementor != null)
			implementor.action(text);
	}

	/** Shows the proposals for the field's text, after the edit that changed it is done. */
	private void proposalsChanged() {
		if (inserting || callback == null)
			return;
		SwingUtilities.invokeLater(() -> {
			if (field == null || !field.isShowing())
				return;
			List<T> proposals = callback.getProposals(field.getText());
			if (proposals.isEmpty()) {
				popup.setVisible(false);
				return;
			}
			list.setListData(new Vector<>(proposals));
			list.clearSelection();
			Dimension preferred = scroll.getPreferredSize();
			scroll.setPreferredSize(new Dimension(Math.min(Math.max(preferred.width, field.getWidth()), initialPopupSize.width),
					Math.min(preferred.height, initialPopupSize.height)));
			popup.pack();
			popup.show(field, 0, field.getHeight());
			scroll.setPreferredSize(null);
		});
	}
}
