/*
 * Robolectric tests of the technician side. A technician mobile typed on the user type screen
 * opens the list, whose rows are read straight from its adapter, and tapping a row gives the
 * intent that opens the job's detail. The detail tests then drive that activity through the status
 * pick, the call and map intents, the signature pad, camera and gallery photos and the submit.
 * They check the files that land in the folder named by the system property roservice.uploads.
 * They rely on the server's seeded service 901, on complaints booked for assignee 7, and on mHome
 * holding the last list opened so it can be resumed after a submit.
 */
package com.meldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldemex.model.complainItem;
import com.meldemex.util.PrefHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

/** The technician's list, and a job's detail from status and signature to the upload. */
@Config(shadows = technicianDetailTest.geocoderShadow.class)
public class technicianDetailTest extends testHelper {

    /** The device's geocoder: an address line made from the position. */
    @Implements(Geocoder.class)
    public static class geocoderShadow {
        /**
         * Ignores maxResults and always answers one address; with the fix that locate sets, 18.52
         * and 73.85, the line is "Near 18.52, 73.85", which technicianPreSolvesAComplaint expects
         * in the address field.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Near " + latitude + ", " + longitude);
            return Collections.singletonList(address);
        }
    }

    /** The gallery's answer for one picked image. */
    private static class galleryCursor extends BaseCursor {
        /**
         * The file path handed back for every column the app reads.
         */
        private final String mPath;

        galleryCursor(String path) {
            mPath = path;
        }

        /**
         * Every column name maps to index 0, so whatever column the app asks for, getString
         * returns mPath.
         */
        @Override
        public int getColumnIndexOrThrow(String column) {
            return 0;
        }

        @Override
        public boolean moveToFirst() {
            // Reports one row without moving anything, which is all a single picked image needs.
            return true;
        }

        @Override
        public String getString(int column) {
            return mPath;
        }

        @Override
        public void close() {
        }
    }

    /** FileProvider keeps its roots in a static cache, which would name an earlier test's folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reflects on the private field sCache and clears the map it holds; if that field were
        // absent, getDeclaredField would throw NoSuchFieldException and every test here would fail
        // in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Sets the same GPS fix at 18.52, 73.85 whether or not GPS is enabled, and always disables the
     * network provider, so locate(false) and locate(true) differ only in the GPS provider's flag;
     * submitChecksLocationStatusAndSignature flips just that flag to get the location toast and
     * then get past it.
     */
    private static void locate(boolean enabled) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(18.52);
        location.setLongitude(73.85);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The seeded service visit of Sunil Rao, assigned to Ravi Kumar. */
    private static final String SERVICE_NO = "901";

    /** The list, open from the moment it was started, so that it can be resumed after the detail. */
    private ActivityController<technicianHomeActivity> mHome;

    /**
     * Books a new complaint by POST and returns its CompNo from the JSON reply, so each call gives
     * a fresh number; assignto 7 is what puts it in the list that 9800000007 opens, as the first
     * test checks.
     */
    private static String bookForRavi() throws Exception {
        return new JSONObject(call("BookComplaint", true, "custid", "1", "problems", "Water leakage",
                "address", "12 MG Road", "area", "1", "city", "1", "assignto", "7", "rcvdby", "3")).getString("CompNo");
    }

    /** Types the technician's number on the user type screen and opens the list that Technician starts. */
    private ActivityController<technicianHomeActivity> technicianList(String mobile) {
        userTypeSelectActivity select = Robolectric.buildActivity(userTypeSelectActivity.class).setup().get();
        type(select, R.id.edt_mobile_number, mobile);
        click(select, R.id.btn_technician);
        // The technician button's started intent is passed to buildActivity, so the home screen
        // gets whatever extras it carries; mHome is replaced on every call, so after the first
        // test it holds the list for 9800000099.
        mHome = Robolectric.buildActivity(technicianHomeActivity.class, nextStarted()).setup();
        return mHome;
    }

    /** Each row as "number, customer, problem, status". */
    private static List<String> rows(technicianHomeActivity home) {
        ListView list = home.findViewById(R.id.lv_complaint);
        List<String> rows = new ArrayList<>();
        // Stays empty while the adapter is null, before the server's reply has filled the list, so
        // waitFor conditions on rows read false instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Builds each row afresh with a null convertView, so rows scrolled off screen are read
            // too.
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            for (int id : new int[]{R.id.txt_comp_no, R.id.txt_name, R.id.txt_problem, R.id.txt_status}) {
                texts.add(((TextView) row.findViewById(id)).getText().toString());
            }
            // For example the seeded service's row begins "Service No. 901, " and ends ",
            // Assigned".
            rows.add(String.join(", ", texts));
        }
        return rows;
    }

    /** The position of the row whose number text is this one, or -1. */
    private static int rowOf(technicianHomeActivity home, String number) {
        List<String> rows = rows(home);
        for (int i = 0; i < rows.size(); i++) {
            // The trailing comma keeps "Complaint No. 12" from matching a row for "Complaint No.
            // 123".
            if (rows.get(i).startsWith(number + ",")) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row whose number text is this one and returns the detail's intent it started. */
    private static Intent tap(technicianHomeActivity home, String number) {
        // The list fills from a server reply, so the row is waited for before its position is
        // looked up; the position is passed as the id too.
        waitFor(number + " in the list", () -> rowOf(home, number) >= 0);
        int position = rowOf(home, number);
        ((ListView) home.findViewById(R.id.lv_complaint)).performItemClick(null, position, position);
        // Returns what the item click started, or null if it started nothing.
        return nextStarted();
    }

    private ActivityController<technicianComplainDetailActivity> open(int type) throws Exception {
        // A service opens the seeded visit 901; a complaint is booked fresh, so each complaint
        // test works on its own job.
        String number = type == technicianHomeActivity.SERVICES ? "Service No. " + SERVICE_NO : "Complaint No. " + bookForRavi();
        // Granted before the detail is created, so it starts with location, storage and camera
        // already allowed.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Goes through the real list so the detail gets the complainDetail and complainType extras
        // the list puts in.
        Intent intent = tap(technicianList("9800000007").get(), number);
        ActivityController<technicianComplainDetailActivity> controller =
                Robolectric.buildActivity(technicianComplainDetailActivity.class, intent).setup();
        // Waits until the activity's private statusName field is set, which this wait names the
        // status list; tests pick a status right after open.
        waitFor("status list", () -> field(controller.get(), "statusName") != null);
        return controller;
    }

    private static File image(String name) throws IOException {
        // Same name, same file: a later call truncates it and writes a fresh 40 by 30 PNG.
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void choosePhoto(Activity detail, int choice) {
        // The capture button opens a dialog; choice is the id of its camera or gallery entry.
        click(detail, R.id.btn_img_capture);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        idle();
    }

    private static void addCameraPhoto(technicianComplainDetailActivity detail) throws IOException {
        choosePhoto(detail, R.id.txt_camera);
        // Takes the camera intent from the queue of activities started for a result and checks
        // that it asks for the output through the app's FileProvider authority.
        Intent capture = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.meldemex.provider", output.getAuthority());
        // No camera runs, so the test writes the picture itself to the path in the activity's
        // private file field; parent folders are made first, and Files.copy without REPLACE throws
        // if that file already exists, so each capture must name a new file.
        File file = field(detail, "file");
        file.getParentFile().mkdirs();
        Files.copy(image("camera.png").toPath(), file.toPath());
        // RESULT_OK with null data, as a camera that wrote to EXTRA_OUTPUT returns.
        shadowOf(detail).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }

    /** Picks this image in the gallery; the test has given the content resolver its answer for it. */
    private static void addGalleryPhoto(technicianComplainDetailActivity detail, Uri picked) {
        choosePhoto(detail, R.id.txt_gallery);
        Intent pickIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // The picked URI goes back as the result's data; what the content resolver gives for it, a
        // cursor with a path or only a stream, is set by the caller.
        shadowOf(detail).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    private static void sign() {
        // Built on its own rather than from the intent the detail started; the test checks that
        // intent separately.
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        click(pad, R.id.btn_save);
        // Saving before any stroke must refuse with a toast.
        assertToast("Please take customer signature");
        View signature = ((FrameLayout) pad.findViewById(R.id.ly_signature)).getChildAt(0);
        // One stroke from 10,10 through 60,40 to 90,20, all three events sharing the same down and
        // event time, sent to the first child of ly_signature.
        long now = SystemClock.uptimeMillis();
        signature.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        signature.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 90, 20, 0));
        // With a stroke drawn the second save finishes the pad; the test then reads the saved
        // file's path from PrefHelper.
        click(pad, R.id.btn_save);
        assertTrue(pad.isFinishing());
    }

    @Test
    public void technicianListsComplaintsAndServicesAndOpensThem() throws Exception {
        // Booked before the list opens, so it is in the list's first reply alongside the seeded
        // service.
        String compNo = bookForRavi();
        technicianHomeActivity home = technicianList("9800000007").get();
        waitFor("the list", () -> rows(home).contains("Complaint No. " + compNo + ", Sunil Rao, Water leakage, Registered"));
        assertTrue(rows(home).contains("Service No. 901, Sunil Rao, Half-yearly filter change, Assigned"));

        Intent service = tap(home, "Service No. " + SERVICE_NO);
        assertEquals(technicianComplainDetailActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(technicianHomeActivity.SERVICES, service.getIntExtra("complainType", 0));
        complainItem item = (complainItem) service.getSerializableExtra("complainDetail");
        assertEquals(SERVICE_NO, item.getComplainNumber());
        // Six fields joined by spaces: date, customer, model, description, assigned-to id 7 and
        // received-by id 3.
        assertEquals("2026-12-10 Sunil Rao RO Classic Service due 7 3", item.getComplainDate() + " " + item.getComplainBy()
                + " " + item.getModel() + " " + item.getDescription() + " " + item.getAssignedToID() + " " + item.getReceivedByID());
        assertEquals("9812345678 12 MG Road Kothrud Pune", item.getCustomerItemObj().getMobile() + " "
                + item.getCustomerItemObj().getAddress() + " " + item.getCustomerItemObj().getArea() + " " + item.getCustomerItemObj().getCity());
        Intent complaint = tap(home, "Complaint No. " + compNo);
        assertEquals(technicianHomeActivity.COMPLAINT, complaint.getIntExtra("complainType", 0));

        // For 9800000099 the list shows the no-result view; this call also replaces mHome.
        technicianHomeActivity unknown = technicianList("9800000099").get();
        waitFor("no result found", () -> unknown.findViewById(R.id.txt_no_result_found).getVisibility() == View.VISIBLE);
    }

    @Test
    public void technicianPreSolvesAComplaint() throws Exception {
        // GPS on before open, so the detail's address field gets the geocoder shadow's line.
        locate(true);
        ActivityController<technicianComplainDetailActivity> controller = open(technicianHomeActivity.COMPLAINT);
        technicianComplainDetailActivity detail = controller.get();
        // Read back from the form, since the upload folder and the final row are keyed by this
        // number.
        String compNo = text(detail, R.id.edt_comp_no);
        assertEquals("Sunil Rao", text(detail, R.id.edt_customer_name));
        assertEquals("Pre-Solve Complaint", text(detail, R.id.btn_submit));
        assertEquals("Ravi Kumar", text(detail, R.id.edt_alloted_to));
        assertEquals("Asha Patil", text(detail, R.id.edt_received_by));
        assertEquals("Near 18.52, 73.85", text(detail, R.id.edt_google_address));

        click(detail, R.id.edt_status);
        // Only one status is offered.
        assertEquals(Arrays.asList("Pre-Solved"), items());
        pick("Pre-Solved");
        click(detail, R.id.img_call);
        assertEquals(Uri.parse("tel:9812345678"), nextStarted().getData());
        click(detail, R.id.img_view_on_map);
        // Address, area and city joined by commas, unencoded, in a navigation URI.
        assertEquals(Uri.parse("google.navigation:q=12 MG Road,Kothrud,Pune"), nextStarted().getData());

        click(detail, R.id.btn_signature);
        assertEquals(SignatureActivity.class.getName(), nextStarted().getComponent().getClassName());
        sign();
        String signature = PrefHelper.getString(PrefHelper.PREF_KEY_SIGNATURE_FILE_PATH, "");
        assertTrue(new File(signature).isFile());
        // The pad was built apart and sends no result, so the detail is paused and resumed as it
        // would be on coming back from it.
        controller.pause().resume();

        addCameraPhoto(detail);
        Uri picked = Uri.parse("content://com.example.gallery/images/5");
        // The gallery's answer is a cursor carrying a real file's path.
        shadowOf(app().getContentResolver()).setCursor(picked, new galleryCursor(image("gallery.png").getAbsolutePath()));
        addGalleryPhoto(detail, picked);
        // The activity's own list, so later deletes and adds show in photos.
        ArrayList<File> photos = field(detail, "imageFiles");
        assertEquals(2, photos.size());
        // The gallery photo is kept under a luban_ name, not as gallery.png.
        assertTrue(photos.get(1).getName().startsWith("luban_"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_del_2).getVisibility());

        click(detail, R.id.img_2);
        Intent full = nextStarted();
        // Tapping the second thumbnail opens the full image by its local path.
        assertEquals(photos.get(1).getAbsolutePath(), full.getStringExtra("img"));
        assertTrue(full.getBooleanExtra("isLocal", false));
        // Only checks that the full image screen starts with that intent.
        Robolectric.buildActivity(fullImageActivity.class, full).setup();
        // Deleting the first photo leaves the gallery one at index 0 and hides the second delete
        // button.
        click(detail, R.id.img_del_1);
        assertEquals(1, photos.size());
        assertEquals(View.GONE, detail.findViewById(R.id.img_del_2).getVisibility());
        // Back to two photos: the gallery one first, the new camera one second.
        addCameraPhoto(detail);

        click(detail, R.id.btn_submit);
        waitForToast("Status updated successfully!");
        assertTrue(detail.isFinishing());
        List<String> uploads = new ArrayList<>();
        // The server's upload folder comes from the roservice.uploads system property, one
        // subfolder per job number.
        try (var files = Files.list(Path.of(System.getProperty("roservice.uploads"), compNo))) {
            // Sorting by name puts the prefixes 1-, 2- and 3- in upload order: signature first,
            // then the photos in list order.
            files.sorted().forEach(f -> uploads.add(f.getFileName().toString()));
        }
        assertEquals(3, uploads.size());
        assertEquals("1-" + new File(signature).getName(), uploads.get(0));
        assertEquals("2-" + photos.get(0).getName(), uploads.get(1));
        assertEquals("3-" + photos.get(1).getName(), uploads.get(2));
        // mHome is the list open() used; after resuming, the test waits for its row to show the
        // new status.
        mHome.pause().resume();
        waitFor("the new status in the list", () -> rows(mHome.get()).contains("Complaint No. " + compNo + ", Sunil Rao, Water leakage, Pre-Solved"));
    }

    @Test
    public void submitChecksLocationStatusAndSignature() throws Exception {
        // GPS off, so submit must stop at the location check before looking at status or
        // signature.
        locate(false);
        technicianComplainDetailActivity detail = open(technicianHomeActivity.SERVICES).get();
        assertEquals("Pre-Solve Service", text(detail, R.id.btn_submit));
        assertEquals("Service No.", text(detail, R.id.txt_complain_no));
        click(detail, R.id.btn_submit);
        assertToast("Unable to track your current location. Please move your device.");

        locate(true);
        click(detail, R.id.btn_submit);
        // With a location, the status check comes next.
        assertToast("Please change status");
        click(detail, R.id.edt_status);
        pick("Pre-Solved");
        click(detail, R.id.btn_submit);
        // With a status but no signature, the last check refuses and the detail stays open.
        assertToast("Please take customer signature");
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void threePhotosAtMost() throws Exception {
        locate(true);
        technicianComplainDetailActivity detail = open(technicianHomeActivity.COMPLAINT).get();
        // A documents-provider URI for which the resolver is given only a stream, no cursor.
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(app().getContentResolver()).registerInputStream(picked, new FileInputStream(image("no-path.png")));
        addGalleryPhoto(detail, picked);
        assertTrue(((ArrayList<File>) field(detail, "imageFiles")).get(0).getName().startsWith("luban_"));
        // Two camera photos on top make three.
        for (int i = 0; i < 2; i++) {
            addCameraPhoto(detail);
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_del_3).getVisibility());
        // A fourth try refuses with a toast and leaves the list at three.
        click(detail, R.id.btn_img_capture);
        assertToast("Max. 3 images can be uploaded");
        assertEquals(3, ((ArrayList<?>) field(detail, "imageFiles")).size());
    }

    @Test
    public void mapDoesNothingForAComplaintWithoutACustomer() {
        // An item with only a number and no customer object; the intent is built by hand without
        // going through the list.
        complainItem item = new complainItem();
        item.setComplainNumber("1001");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(app(), technicianComplainDetailActivity.class)
                .putExtra("complainDetail", item).putExtra("complainType", technicianHomeActivity.COMPLAINT);
        technicianComplainDetailActivity detail = Robolectric.buildActivity(technicianComplainDetailActivity.class, intent).setup().get();
        click(detail, R.id.img_view_on_map);
        // The map click starts nothing.
        assertNull(nextStarted());
    }
}
