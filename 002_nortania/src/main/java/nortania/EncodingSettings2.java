/*
 * Builds and reads a small encoding chooser: one radio button for the system default and one for
 * an explicit encoding picked in a combo. createControl creates every widget, so it must run
 * before getEncoding, setEncoding or attach. getEncoding returns null for the default choice and
 * otherwise checks the typed name by actually opening a reader and a writer with it. The combo's
 * list of names is computed once and shared by all instances.
 */
package nortania;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;

public final class EncodingSettings2 {
	private static final LeveledLog log = Logging.getLogger( "encodings" );

	/**
	 * Static cache filled on the first getAvailableEncodings call and reused afterwards, holding
	 * only names that passed isSupportedEncoding, sorted.
	 */
	private static List availableEncodings;
	private RadioButton defaultEncodingButton;
	private RadioButton explicitEncodingButton;
	private ComboField encodingCombo;

	public String getEncoding() {
		// Null means "use the default"; the combo text is ignored in that case.
		if ( defaultEncodingButton.isSelected() )
			return null;

		String encoding = encodingCombo.getText();
		// The combo is editable text, so a typed name may not exist; it is rejected with
		// SynchronizeException carrying that name.
		if ( !isSupportedEncoding( encoding ) )
			throw new SynchronizeException( encoding );

		return encoding;
	}

	public void setEncoding( String encoding ) {
		if ( encoding != null ) {
			explicitEncodingButton.select();
			encodingCombo.setText( encoding );
		} else {
			defaultEncodingButton.select();
		}

		// Keeps the combo's enabled state in step with whichever button was just selected.
		refreshEncodingChoices();
	}

	public Composite createControl( Spacing spacing, Composite parent ) {
		Composite panel = WidgetFactory.createPanel( parent );
		ButtonConfigurer configurer = new ButtonConfigurer();
		defaultEncodingButton = new RadioButton( "Use system's default encoding", configurer, panel );
		explicitEncodingButton = new RadioButton( Labels.withColon( "Use the following encoding" ), configurer, panel );
		encodingCombo = new ComboField( null, panel );

		// Starts with the combo showing the system file encoding and the default button selected,
		// so the combo begins disabled.
		encodingCombo.setItems( getAvailableEncodings() );
		encodingCombo.setText( SystemProperties.FILE_ENCODING );
		defaultEncodingButton.select();
		refreshEncodingChoices();
		EnablementController.bindSingle( explicitEncodingButton, new EnablementTarget[] {
				EnablementController.targetOf( encodingCombo )
		} );

		TableGridLayout layout = TableGridLayout.create( panel );
		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFillColumn();
		layout.addFixedRow( 0, spacing );
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();

		layout.placeWrapper( defaultEncodingButton, 0, 0, 1, 3 );
		layout.placeWrapper( explicitEncodingButton, 2, 0, 1, 1 );
		// Only the combo's input control is placed here; the radio buttons go through
		// placeWrapper.
		layout.placeControl( encodingCombo.getInputControl(), 2, 2, 1, 1, false, true, false, true );
		return panel;
	}

	public void attach( MnemonicAssigner assigner ) {
		// Only the two radio buttons take part in mnemonic assignment; the combo is not
		// registered.
		defaultEncodingButton.accept( assigner );
		explicitEncodingButton.accept( assigner );
	}

	private void refreshEncodingChoices() {
		encodingCombo.setEnabled2( explicitEncodingButton.isSelected() );
	}

	private static boolean isSupportedEncoding( String encoding ) {
		try {
			// Any throwable while constructing either stream counts as unsupported, so a name must
			// work for both decoding and encoding.
			new InputStreamReader( new EmptyInputStream(), encoding ).close();
			new OutputStreamWriter( NullOutputStream.INSTANCE, encoding ).close();
			return true;
		} catch ( Throwable throwable ) {
			return false;
		}
	}

	private static List getAvailableEncodings() {
		if ( availableEncodings == null ) {
			availableEncodings = new ArrayList();
			for ( Object entry : Charset.availableCharsets().keySet() ) {
				String encoding = (String) entry;
				if ( isSupportedEncoding( encoding ) ) {
					availableEncodings.add( encoding );
					continue;
				}
				// Names that Charset lists but that fail the stream test are logged and left out
				// of the combo.
				log.warn( "Unsupported encoding: " + encoding );
			}

			Collections.sort( availableEncodings, Comparisons.STRING_COMPARATOR );
		}
		return availableEncodings;
	}

	public EncodingSettings2() {
	}
}
