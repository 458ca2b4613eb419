/*
 * Binds the activity's list view to the lv_child_class view, searching the activity's decor view
 * by default, and clears that reference again on unbind.
 */
package com.lanletia.duida.ui.fourchild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanletia.duida.R;

public class QuestionClassListActivity_ViewBinding implements Unbinder {
  private QuestionClassListActivity target;

  @UiThread
  public QuestionClassListActivity_ViewBinding(QuestionClassListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionClassListActivity_ViewBinding(QuestionClassListActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_child_class, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionClassListActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once; target is nulled before the view field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
