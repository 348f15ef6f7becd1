package app.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import org.robolectric.RuntimeEnvironment;

import com.jet.wakau.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {
    private LayoutInflater inflater() {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void viewBindingInflatesItsLayoutAndFindsItsViews() {
        ActivityTemplateListBinding binding = ActivityTemplateListBinding.inflate(inflater());
        View root = binding.getRoot();
        assertSame(root, binding.backButton.getRootView());
        assertNotNull(binding.contentLayout);
        assertSame(binding.recyclerView, root.findViewById(R.id.recycler_view));
        assertSame(binding.templateCategoryName, root.findViewById(R.id.template_category_name));
        assertNotNull(binding.shareLayout);
    }

    @Test
    public void dataBindingInflatesThroughTheMapperAndBindsItsViews() {
        EditFormBinding binding = DataBindingUtil.inflate(inflater(), R.layout.activity_delete_user_account, null, false);
        assertTrue(binding instanceof DeleteAccountBindingImpl);
        View root = binding.getRoot();
        assertSame(binding.submitButton, root.findViewById(R.id.btnSubmit));
        assertSame(binding.inputField, root.findViewById(R.id.editTextDeleteAccount));
        assertNotNull(binding.includedBinding.titleView);
    }
}
