/*
 * Handles the tick box of UseOldVersionPopup and writes USE_WEB_ACTION through the editor that the
 * popup passes in.
 */
package com.unity3d.player.listview;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.unity3d.player.ads.Trace;

/**
 * Only a checked box is saved, and it is committed at once. Unchecking never clears
 * USE_WEB_ACTION.
 */
class DontShowAgainListener  implements DialogInterface.OnMultiChoiceClickListener {
    private final SharedPreferences.Editor editor;

    DontShowAgainListener(UseOldVersionPopup parent, SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    /**
     * i is the item's index; UseOldVersionPopup lists a single item, so it is 0 there.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean ischecked)
    {
      // remember the choice so the popup is not shown again
      if (ischecked) {
        Trace.d(" ischecked " + ischecked);
        this.editor.putBoolean("USE_WEB_ACTION", true);
        // commit writes synchronously, so the flag is stored before the dialog closes.
        this.editor.commit();
      }
    }
  }
