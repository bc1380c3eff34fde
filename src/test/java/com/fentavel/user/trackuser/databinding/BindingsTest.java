/*
 * Robolectric tests that inflate or bind the app's generated data-binding classes under AppTheme
 * and then check what they hold. assertAllViewsBound walks a binding's public fields by reflection
 * to show that each field is filled from its own view tree. The screen test also checks the root,
 * attaching to a parent, and an included layout. The two row tests check the text that bound data
 * produces and the object a click passes on.
 */
package com.fentavel.user.trackuser.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.user.trackuser.R;
import com.fentavel.user.trackuser.data.GetTotalPackageObjectApi;
import com.fentavel.user.trackuser.data.PackageObjectData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // Every layout is inflated under AppTheme, whatever theme the test application itself has.
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        inflater = LayoutInflater.from(themed);
    }

    // every public view field is set and lies in the binding's own view tree
    private static void assertAllViewsBound(Object binding, View root) throws IllegalAccessException {
        // getFields sees only public fields, inherited ones included.
        for (Field field : binding.getClass().getFields()) {
            // Static fields belong to the class, not to this binding's views, so they are skipped.
            if (Modifier.isStatic(field.getModifiers())) continue;
            Object value = field.get(binding);
            // Fields that are not views, such as a nested include's binding, must also be
            // non-null.
            assertNotNull(field.getName(), value);
            if (value instanceof View) {
                View view = (View) value;
                // The root is compared with itself. Any other view must be exactly the view
                // findViewById returns for its id, so the check fails if the view comes from
                // another tree or if an earlier view in the tree uses the same id.
                assertSame(field.getName(), view, view == root ? root : root.findViewById(view.getId()));
            }
        }
    }

    @Test
    public void screensInflateAndBindEveryView() throws IllegalAccessException {
        ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
        assertAllViewsBound(main, main.getRoot());
        // The outermost layout's field and the binding's root must be the same view.
        assertSame(main.rootLayMainAct, main.getRoot());

        FrameLayout parent = new FrameLayout(inflater.getContext());
        // With attachToParent set to true, the inflated root must become the parent's first child.
        ActivityFullPackageListBinding full = ActivityFullPackageListBinding.inflate(inflater, parent, true);
        assertSame(parent.getChildAt(0), full.getRoot());
        assertAllViewsBound(full, full.getRoot());

        ActivityPackageListBinding packages = ActivityPackageListBinding.inflate(inflater);
        assertAllViewsBound(packages, packages.getRoot());
        RecyclerView recycler = packages.getRoot().findViewById(R.id.package_recycler);
        // The recycler inside the included layout must be reachable through includedLayout and
        // must be the same view the outer root finds by its id.
        assertSame(recycler, packages.includedLayout.packageRecycler);

        View content = inflater.inflate(R.layout.content_package_list, null, false);
        ContentPackageListBinding bound = ContentPackageListBinding.bind(content);
        assertSame(content.findViewById(R.id.package_recycler), bound.packageRecycler);
        // Only checks that running pending bindings on a binding made by bind() throws nothing.
        bound.executePendingBindings();
    }

    @Test
    public void allPackagesRowShowsThePackageName() {
        AdapterAllPackageListItemBinding row = AdapterAllPackageListItemBinding.inflate(inflater);
        row.setData(new GetTotalPackageObjectApi("Cardiac care"));
        row.executePendingBindings();
        assertEquals("Cardiac care", row.packageTextview.getText().toString());

        // Setting null data must clear the text to empty, rather than keep the old name or throw.
        row.setData(null);
        row.executePendingBindings();
        assertEquals("", row.packageTextview.getText().toString());
    }

    @Test
    public void testPlanRowShowsItsValuesAndHandsItOnWhenClicked() {
        View view = inflater.inflate(R.layout.adapter_package_list_item, null, false);
        AdapterPackageListItemBinding row = AdapterPackageListItemBinding.bind(view);
        PackageObjectData data = new PackageObjectData("Blood sugar", "Lab 2", "Pending", "09:30");
        final List<PackageObjectData> clicked = new ArrayList<>();
        row.setData(data);
        // The click handler is a method reference that collects every item passed to it.
        row.setOnClick(clicked::add);
        row.executePendingBindings();

        assertEquals("Blood sugar", row.testName.getText().toString());
        assertEquals("Lab 2", row.location.getText().toString());
        assertEquals("Pending", row.status.getText().toString());
        assertEquals("09:30", row.time.getText().toString());

        // One click on the row's root must pass the bound object exactly once and as the same
        // instance.
        row.rootLayListItem.performClick();
        assertEquals(1, clicked.size());
        assertSame(data, clicked.get(0));
    }
}
