/*
 * Supplies localized dialog, file chooser, editor, table, search and proxy texts from the "Bundle"
 * resource next to this class. Common button texts are read once when the class loads, while the
 * rest are looked up on each call, some with arguments filled into the message. On Mac several
 * navigation texts are fixed English wordings without arrows, and ellipses use the single ellipsis
 * character instead of three dots.
 */
package nortania;

import java.io.File;

public final class Messages2 {

    private Messages2() {
    }

    private static final Messages3 bundle = new Messages3(Messages2.class, "Bundle");

    /**
     * These six texts are fetched once during class initialization and cached for the life of the
     * class.
     */
    private static final String okText = bundle.getMessage("dlg.ok");
    
    private static final String cancelText = bundle.getMessage("dlg.cancel");

    private static final String closeText = bundle.getMessage("dlg.close");

    private static final String finishText = bundle.getMessage("dlg.finish");
    
    private static final String backText = bundle.getMessage("dlg.back");
    
    private static final String nextText = bundle.getMessage("dlg.next");
    
    public static String getOkText() {
        return okText;
    }

    public static String getCancelText() {
        return cancelText;
    }

    public static String getCloseText() {
        return closeText;
    }

    /**
     * On Mac the localized back text is replaced by the fixed wording.
     */
    public static String getBackText() {
    	return Platform.isMac() ? "Go Back" : backText;
    }

    public static String getBackLabel() {
    	// Non-Mac example: a back text of "Back" becomes "< Back"; on Mac the text is returned
    	// without the arrow.
    	return Platform.isMac() ? getBackText() : "< " + getBackText();
	}
    
    public static String getContinueText() {
    	return Platform.isMac() ? "Continue" : nextText;
    }

    public static String getNextLabel() {
    	// Mirrors getBackLabel: non-Mac appends " >" after the next text, and Mac returns
    	// "Continue" alone.
    	return Platform.isMac() ? getContinueText() : getContinueText() + " >";
    }
    
    public static String getFinishText() {
        return finishText;
    }

    public static String getInputValidationTitle() {
        return bundle.getMessage("dlg.inputValidation");
    }

    public static String getDirectoryChooserTitle() {
        return bundle.getMessage("dlg.directoryChooser.title");
    }

    public static String getOpenFileTitle() {
        return bundle.getMessage("dlg.fileChooser.openFile.title");
    }

    /**
     * Unlike the other title getters, a null message from the bundle is turned into an
     * IllegalStateException here.
     */
    public static String getSaveFileTitle() {
        final String result = bundle.getMessage("dlg.fileChooser.saveFile.title");
        if (result == null) {
            throw new IllegalStateException("result is null");
        }
        return result;
    }

    public static String getSelectFileTitle() {
        return bundle.getMessage("dlg.fileChooser.selectFile.title");
    }

    public static String getDirectorySpecified() {
        return bundle.getMessage("dlg.fileChooser.msgSave.directorySpecified");
    }

    public static String getDirectorySpecifiedInfo() {
        return bundle.getMessage("dlg.fileChooser.msgSave.directorySpecified.info");
    }

    public static String createDirectoryPrompt(final File dir) {
    	// The directory is shown through getDisplayPath, so a long path is shortened to its last
    	// name.
    	return bundle.getMessage("dlg.fileChooser.msgSave.createDirectory", getDisplayPath(dir));
    }

    public static String getCreateDirectoryInfo() {
        return bundle.getMessage("dlg.fileChooser.msgSave.createDirectory.info");
    }

    public static String getCreateButtonText() {
        return bundle.getMessage("dlg.fileChooser.msgSave.btnCreate");
    }
    
    public static String createDirectoryFailed(final File dir) {
        return bundle.getMessage("dlg.fileChooser.msgSave.couldNotCreateDirectory", getDisplayPath(dir));
    }

    public static String getCouldNotCreateDirectoryInfo() {
        return bundle.getMessage("dlg.fileChooser.msgSave.couldNotCreateDirectory.info");
    }
    
    public static String overwritePrompt(final File file) {
        // Only the file's name, not its path, goes into the prompt.
        return bundle.getMessage("dlg.fileChooser.msgSave.fileExistsOverwriteIt", file.getName());
    }

    public static String getFileExistsInfo() {
        return bundle.getMessage("dlg.fileChooser.msgSave.fileExistsOverwriteIt.info");
    }

    public static String getOverwriteButtonText() {
        return bundle.getMessage("dlg.fileChooser.msgSave.btnOverwrite");
    }
    
    public static String valueOutOfRange(final String min, final String max, final String cur) {
        // The bounds and the current value arrive already formatted as strings and fill the
        // message in that order.
        return bundle.getMessage("editor.msg.valueOutOfRangeWithBounds", min, max, cur);
    }

    public static String textEmptyWarning(final String what) {
        return bundle.getMessage("editor.textEditor.msg.textEmpty", what);
    }
    
    public static String invalidValueWarning(final String what) {
    	return bundle.getMessage("editor.textEditor.msg.invalidValue", what);
    }
    
    public static String getAddText() {
        // The add and edit texts get a trailing ellipsis; delete does not.
        return appendEllipsis(bundle.getMessage("tableInputManager.add"));
    }

    public static String getDeleteText() {
        return bundle.getMessage("tableInputManager.delete");
    }

    public static String getEditText() {
        return appendEllipsis(bundle.getMessage("tableInputManager.edit"));
    }

	public static String getPleaseWaitText() {
		// The wait text gets a space before its ellipsis, unlike the texts passed through
		// appendEllipsis.
		return appendSpacedEllipsis(bundle.getMessage("dlg.progressRunnable.pleaseWait"));
	}

	public static String getStopText() {
		return bundle.getMessage("dlg.progressRunnable.stop");
	}

	public static String getWizardSteps() {
		return bundle.getMessage("wizard.steps");
	}
	
	/**
	 * Public because TextMenuLeaf strips this exact suffix from action names; on Mac it is one
	 * character long, elsewhere three.
	 */
	public static final String ellipsis = Platform.isMac() ? "\u2026" : "...";

	private static final String spacedEllipsis = Platform.isMac() ? " \u2026" : " ...";

	public static String appendEllipsis(final String text) {
		// The text is trimmed first, so trailing spaces never come before the ellipsis; a null
		// text throws NullPointerException. Non-Mac example: "Add " becomes "Add...".
		return text.trim() + ellipsis;
	}

	public static String appendSpacedEllipsis(final String text) {
		return text.trim() + spacedEllipsis;
	}

	public static String getSavePatternText() {
	    return bundle.getMessage("findObject.savePattern");
	}
	
	public static String getSavePatternToolTip() {
		return bundle.getMessage("findObject.savePattern.toolTip");
	}

	public static String getRemovePatternText() {
	    return bundle.getMessage("findObject.removePattern");
	}

	public static String getChooseText() {
		// Built from a fixed English word, not from the bundle.
		return appendEllipsis("Choose");
	}

	public static String getMakeDefaultText() {
	    return bundle.getMessage("dlg.makeDefault");
	}
	
	public static String getRemovePatternToolTip() {
	    return bundle.getMessage("findObject.removePattern.toolTip");
	}

	public static String getProxyDialogTitle() {
		return bundle.getMessage("proxyHost.dlgTitle");
	}

	public static String getNoProxyText() {
		return bundle.getMessage("proxyHost.noProxy");
	}

	public static String getAutoDetectText() {
		return bundle.getMessage("proxyHost.autoDetect");
	}

	public static String getFollowingProxyText() {
		return bundle.getMessage("proxyHost.followingProxy");
	}

	public static String getHostText() {
		return bundle.getMessage("proxyHost.host");
	}

	public static String getPortText() {
		return bundle.getMessage("proxyHost.port");
	}

	public static String getAuthRequiredText() {
		return bundle.getMessage("proxyHost.proxyRequiresAuthentication");
	}

	public static String getUsernameText() {
		return bundle.getMessage("proxyHost.username");
	}

	public static String getPasswordText() {
		return bundle.getMessage("proxyHost.password");
	}

	public static String passwordWarning(final String path) {
		return bundle.getMessage("proxyHost.warning_passwordSavedAsPlainText", path);
	}

	public static String getInvalidHostWarning() {
		return bundle.getMessage("proxyHost.warning_invalidHost");
	}

	public static String getEmptyUsernameWarning() {
		return bundle.getMessage("proxyHost.warning_emptyUsername");
	}

	public static String getConnectionFailedTitle() {
		return bundle.getMessage("proxyHost.connectionFailedTitle");
	}

	public static String getRetryText() {
		return bundle.getMessage("proxyHost.retry");
	}

	public static String getProxySettingsTitle() {
		return bundle.getMessage("proxyHost.settingsTitle");
	}

	/**
	 * Shortens a path for messages: the full absolute path is used when it has at most 20
	 * characters or the name is empty, otherwise only the last name. Example:
	 * "/home/me/work/reports" (21 characters) gives "reports", while "/tmp/out" stays whole; a
	 * root directory has an empty name and keeps its path.
	 */
	public static String getDisplayPath(final File dir) {
        final String path = dir.getAbsolutePath();
        final String name = dir.getName();
        return name.length() > 0 && path.length() > 20 ? name : path;
    }
}
