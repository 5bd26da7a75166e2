/*
 * Screen for booking one film showing for a list of children. It reads the showing text and model
 * from its arguments, shows film, cinema and showing details, and keeps a list of child rows whose
 * count sets the seat count and total price. Data fetched by ReservationPresenterImpl comes back
 * through the ReservationView callbacks, ChildAddAdapter reports row edits through
 * childAddListener, and photo URLs arrive by local broadcast. Children fetched for the user sit in
 * availableChildren and move to selectedChildren when picked for a row. Paying checks every row,
 * writes the children and their photos under the parent, then opens PaymentActivity with the rows
 * as JSON.
 */
package com.pribevio.kidocine.view.reservation;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.GsonBuilder;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.activity.PaymentActivity;
import com.pribevio.kidocine.adapter.ChildAddAdapter;
import com.pribevio.kidocine.dialog.BirthdayDialog;
import com.pribevio.kidocine.dialog.DatePickerDialog;
import com.pribevio.kidocine.dialog.PickerDialog;
import com.pribevio.kidocine.firebase.FirebaseCreateHelper;
import com.pribevio.kidocine.firebase.FirebaseUpdateHelper;
import com.pribevio.kidocine.firebase.FirebaseUploadHelper;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.cinema_film.SelectedSeance;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.presenter.reservation.ReservationPresenterImpl;
import com.pribevio.kidocine.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ReservationFragment extends Fragment implements ReservationView, EasyPermissions.PermissionCallbacks {

    private static final String LOG_TAG = ReservationFragment.class.getSimpleName();

    /**
     * Argument keys: the first holds the raw showing text parsed by parseSeanceDate and
     * showFilmInfo, the second the SelectedSeance passed on to PaymentActivity.
     */
    private static final String ARG_SELECTED_SEANCE = "ARG_SELECTED_SEANCE";
    private static final String ARG_SELECTED_SEANCE_MODEL = "ARG_SELECTED_SEANCE_MODEL";

    @BindView(R.id.rv_child_to_add) RecyclerView mRvChildToAdd;

    @BindView(R.id.tv_toolbar_title) TextView mTvToolbarTitle;
    @BindView(R.id.iv_right_toolbar_icon) ImageView mIvCancel;
    @BindView(R.id.iv_left_toolbar_icon) ImageView mIvHamburgerMenu;

    @BindView(R.id.riv_film_photo) RoundedImageView mRivFilmImage;
    @BindView(R.id.tv_film_title) TextView mTvFilmTitle;
    @BindView(R.id.tv_cinema_name) TextView mTvCinemaName;
    @BindView(R.id.tv_cinema_address) TextView mTvCinemaAddress;
    @BindView(R.id.tv_film_duration) TextView mTvFilmDuration;
    @BindView(R.id.tv_film_duration_from_to) TextView mTvFilmInfo;
    @BindView(R.id.tv_price_total) TextView mTvPrice;
    @BindView(R.id.tv_price_per_child) TextView mTvPricePerChild;
    @BindView(R.id.tv_seats) TextView mTvSeats;

    /**
     * Rows shown by childAdapter, indexed by the positions the listener callbacks receive; this is
     * the list that is checked, saved and sent to payment.
     */
    private List<Child> childList = new ArrayList<>();
    /**
     * Fetched children not yet placed on a row; null until onFetchChildListSuccess runs, and while
     * null or empty the picker is not shown.
     */
    private List<Child> availableChildren;
    /**
     * Children taken out of availableChildren by the picker, kept so that removing a row can give
     * its child back.
     */
    private List<Child> selectedChildren = new ArrayList<>();

    private Parent parent;
    private ChildAddAdapter childAdapter;
    private OnReservationFragmentInteractionListener listener;
    private SelectedSeance selectedSeance;

    private ReservationPresenterImpl presenter;
    private String seanceInfo;
    /**
     * Date of the showing, set by parseSeanceDate in onCreate; stays null when the text is missing
     * or fails to parse, and showFilmInfo then shows nothing.
     */
    private Calendar calendar;

    private Dialog birthdayDialog;
    private Dialog datePickerDialog;
    private Dialog pickerDialog;

    private CountDownTimer birthdayTimer;

    /**
     * Number of rows, changed only in the onAddChild and onChildRemoved callbacks; updateTotals
     * multiplies it by pricePerSeat.
     */
    private int seatCount;
    /**
     * Row whose photo was last tapped; a loaded bitmap is later stored at this position.
     */
    private int selectedChildPosition;

    /**
     * Film price, 0 until setFilmInfo runs, so the total reads 0 before the film arrives.
     */
    private double pricePerSeat;

    public ReservationFragment() {
    }

    /**
     * Both values go into the arguments bundle so they survive re-creation of the fragment and are
     * read back in onCreate.
     */
    public static Fragment newInstance(String selectedSeance, SelectedSeance selectedSeanceModel) {
        Fragment f = new ReservationFragment();

        Bundle args = new Bundle();
        args.putString(ARG_SELECTED_SEANCE, selectedSeance);
        args.putSerializable(ARG_SELECTED_SEANCE_MODEL, selectedSeanceModel);
        f.setArguments(args);

        return f;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise the cast fails and is rethrown
        // with a message naming the host.
        try {
            listener = (OnReservationFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnReservationFragmentInteractionListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "onCreate: ");

        // Parsing happens here, before onCreateView, because showFilmInfo there needs calendar.
        // The birthday timer starts only when arguments exist.
        if (getArguments() != null) {
            this.seanceInfo = getArguments().getString(ARG_SELECTED_SEANCE);
            this.selectedSeance = (SelectedSeance) getArguments().getSerializable(ARG_SELECTED_SEANCE_MODEL);
            parseSeanceDate();
            startBirthdayTimer();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(LOG_TAG, "onCreateView: ");

        View v = inflater.inflate(R.layout.fragment_reservatoin, container, false);
        ButterKnife.bind(this, v);

        setupChildRecycler();
        setupToolbar();

        // Photo URLs from uploads arrive by local broadcast. The receiver is unregistered in the
        // teardown method onDestroyView, which pairs with this registration.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(photoUrlReceiver, new IntentFilter("ACTION_UPDATE_URL"));

        // The presenter is created with the view; onActivityResult and onDestroyView both call it,
        // so they rely on onCreateView having run.
        this.presenter = new ReservationPresenterImpl(this);

        // Fetches run only for a signed-in user, and their results come back through the
        // ReservationView callbacks below.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            presenter.fetchCinemaInfo();
            presenter.fetchFilmInfo();
            presenter.fetchChildList();
            presenter.fetchUserInfo();
        }

        showFilmInfo();

        return v;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    private void showFilmInfo() {
        if (calendar != null) {
            // Fills the seat and price fields as soon as the view exists.
            updateTotals();

            // The first slash follows the two day digits, so index - 3 also drops the separator
            // before them. Example: "14:00 - 15:30 dd/MM/yyyy" has its slash at 16, substring(0,
            // 13) gives "14:00 - 15:30", shown as "14:00 à 15:30".
            int index = seanceInfo.indexOf("/");

            String time = seanceInfo.substring(0, index - 3).replace(" - ", " à ");
            // The French day name, the day of month and the French month name, then a new line and
            // the time range; the seanceInfo field keeps the raw text.
            String seanceText = WordUtils.capitalize(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.FRENCH)) + ", " + calendar.get(Calendar.DAY_OF_MONTH) + " " + WordUtils.capitalize(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRENCH)) + "\n" + time;

            mTvFilmInfo.setText(seanceText);
        }
    }

    private void startBirthdayTimer() {
        // The null check keeps one timer per fragment instance, and the preference lets the user
        // turn the dialog off. The timer runs 15 seconds, ignores its one-second ticks, then shows
        // the birthday dialog.
        if (birthdayTimer == null) {
            if (!PreferenceManager.getDontShowDialog(getContext())) {
                birthdayTimer = new CountDownTimer(15000, 1000) {
                    @Override public void onTick(long millisUntilFinished) {
                    }

                    @Override public void onFinish() {
                        // The timer can finish after the fragment has left its activity, and no
                        // dialog can be shown without one.
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        birthdayDialog = BirthdayDialog.show(getActivity());
                    }
                };
                birthdayTimer.start();
            }
        }
    }

    private void parseSeanceDate() {
        if (seanceInfo != null) {
            // The two characters before the first slash start the date, so the text from index - 2
            // reads as dd/MM/yyyy, and parse ignores anything after the year. The text must hold a
            // slash with at least two characters before it.
            int index = seanceInfo.indexOf("/");
            String seanceDate = seanceInfo.substring(index - 2);

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date date = format.parse(seanceDate);
                calendar = new GregorianCalendar(Locale.FRENCH);
                calendar.setTime(date);

                Log.d(LOG_TAG, "onCreate: " + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRENCH));

            } catch (ParseException e) {
                // A parse failure is only logged; calendar stays null, so showFilmInfo shows no
                // showing text.
                e.printStackTrace();
            }
        }
    }

    private void setupChildRecycler() {
        mRvChildToAdd.setLayoutManager(createChildLayoutManager());
        // The adapter gets childList, and the callbacks below index childList by the positions the
        // adapter reports.
        childAdapter = new ChildAddAdapter(childAddListener, getContext(), childList);
        mRvChildToAdd.setAdapter(childAdapter);

        // One blank row is added at start so the screen opens with a child to fill in.
        childAdapter.addChild(new Child());
    }

    private LinearLayoutManager createChildLayoutManager() {
        // Vertical scrolling is turned off, so the list does not scroll by itself.
        return new LinearLayoutManager(getContext()) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        };
    }

    /**
     * Age in whole years from the birth date. month is compared with Calendar.MONTH, so it must use
     * the same 0-based numbering. Example: born two years back, later in the year than today → 1;
     * earlier in the year, or today → 2.
     */
    private void updateChildBirthday(int day, int month, int year, String date, int position) {
        int age;
        if (year != Calendar.getInstance().get(Calendar.YEAR)) {
            if (month > Calendar.getInstance().get(Calendar.MONTH) || month == Calendar.getInstance().get(Calendar.MONTH)
                    && day > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                age = Calendar.getInstance().get(Calendar.YEAR) - year - 1;
            } else {
                age = Calendar.getInstance().get(Calendar.YEAR) - year;
            }
        } else {
            // A birth year equal to the current year gives -1, which is not stored: the row keeps
            // its earlier age, 0 if none, and areChildrenComplete still rejects it.
            age = -1;
        }

        if (age != -1) {
            childList.get(position).setDateOfBirth(date);
            childList.get(position).setAge(age);
            childAdapter.setAge(position, age);
        }
    }

    private List<String> getAvailableChildLastNames() {
        List<String> lastNames = new ArrayList<>();
        // Returns an empty list when nothing was fetched or nothing is left.
        if (availableChildren != null && availableChildren.size() != 0) {
            for (int i = 0; i < availableChildren.size(); i++) {
                lastNames.add(availableChildren.get(i).getLastName());
            }
        }
        return lastNames;
    }

    private void dropSelectedFromAvailable() {
        if (childList != null && availableChildren != null) {
            // Removes each available child whose id matches a predefined row. After a removal i
            // steps back so the element that moved into slot i is checked, and break ends the
            // inner scan because that child is gone. Example: available [A, B], A matches, A is
            // removed, i goes to -1 and then 0, and B is checked next.
            for (int i = 0; i < availableChildren.size(); i++) {
                for (int j = 0; j < childList.size(); j++) {
                    if (availableChildren.get(i).getId() == childList.get(j).getId()) {
                        if (childList.get(j).isPredefined()) {
                            availableChildren.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
        }
    }

    private void setChildLastName(int position, String lastName) {
        childList.get(position).setLastName(lastName);
    }

    private void returnChildToAvailable(Child child) {
        // A row that was typed in rather than picked is not in selectedChildren, so nothing moves.
        // Otherwise the first equal child goes to the end of availableChildren, which changes the
        // order the picker shows.
        if (selectedChildren.contains(child)) {
            for (int i = 0; i < selectedChildren.size(); i++) {
                if (selectedChildren.get(i).equals(child)) {
                    availableChildren.add(selectedChildren.get(i));
                    selectedChildren.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * EasyPermissions runs this method again once request code 1 is fully granted; hasPermissions
     * then passes and the picker opens. This code must match the one passed to requestPermissions.
     */
    @AfterPermissionGranted(1)
    private void requestPhotoPermission() {

        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            Log.d(LOG_TAG, "onRequestStoragePermission: already granted ");
            // The picker's result reaches the presenter through onActivityResult, and a loaded
            // bitmap comes back in onChildPhotoLoaded.
            presenter.openImagePicker();
        } else {
            Log.d(LOG_TAG, "onRequestStoragePermission: ");
            requestPermissions(permissions, 1);
        }
    }

    @Override public void onResume() {
        Log.d(LOG_TAG, "onResume: ");
        super.onResume();
    }

    private void setupToolbar() {
        mTvToolbarTitle.setText(R.string.reservation);
        mIvCancel.setImageResource(R.drawable.ic_cancel_grey);
        mIvHamburgerMenu.setImageResource(R.drawable.ic_menu);
    }

    private void openPaymentScreen() {
        Intent intent = new Intent(getContext(), PaymentActivity.class);

        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();

        // Rows go to PaymentActivity as pretty-printed Gson JSON under EXTRA_CHILD_LIST_JSON, and
        // the showing model goes as a Serializable extra.
        intent.putExtra("EXTRA_CHILD_LIST_JSON", builder.create().toJson(childList));
        intent.putExtra("EXTRA_SELECTED_SEANCE_MODEL", selectedSeance);
        startActivity(intent);
    }

    private void updateTotals() {
        mTvSeats.setText(String.valueOf(seatCount));
        double sum = pricePerSeat * seatCount;
        // Rounds to two decimals. Example: pricePerSeat 6.333 with 3 seats gives 18.999,
        // round(1899.9) is 1900, and 19.0 is shown.
        sum = Math.round(sum * 100d) / 100d;
        mTvPrice.setText(String.valueOf(sum));
    }

    private boolean areChildrenComplete() {
        // Each row needs a last name and a non-zero age, and an empty list passes. A name reaches
        // the row only when onNameChanged accepts it, an age only when updateChildBirthday does.
        for (int i = 0; i < childList.size(); i++) {
            Child child = childList.get(i);
            if (child.getLastName() == null) return false;
            if (child.getAge() == 0) return false;
        }
        return true;
    }

    private void saveChildren() {
        for (int i = 0; i < childList.size(); i++) {
            // An id of 0 marks a row not stored yet: it gets a time-based id, is written under the
            // parent and is marked predefined in both model and adapter. Rows with an id are
            // written again and marked in the model only. Nothing is written while parent is null,
            // that is, before onParentFetchSuccess.
            if (childList.get(i).getId() == 0) {
                if (parent != null) {
                    int childId = Utils.generateTimeHash();
                    childList.get(i).setId(childId);
                    FirebaseCreateHelper.addChildToParent(Utils.getCurrentUserId(), String.valueOf(childId), childList.get(i), parent);
                    childList.get(i).setPredefined(true);
                    childAdapter.setPredefined(i, true);
                }
            } else {
                if (parent != null) {
                    FirebaseCreateHelper.addChildToParent(Utils.getCurrentUserId(), String.valueOf(childList.get(i).getId()), childList.get(i), parent);
                    childList.get(i).setPredefined(true);
                }
            }
        }

        // Photos upload after the ids are set, since each upload uses its row's id.
        uploadChildPhotos();
    }

    private void uploadChildPhotos() {
        // isAdded is checked because each upload receives this fragment as its callback.
        if (childList == null || !isAdded()) {
            return;
        }
        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).getPhotoBitmap() != null) {
                Log.d(LOG_TAG, "saveChildChanges: ");
                String childId = String.valueOf(childList.get(i).getId());
                // The row index i goes with the upload; the broadcast receiver below reads a row
                // index from EXTRA_POSITION to store the resulting URL.
                FirebaseUploadHelper.uploadChildPhoto(i, childList.get(i).getPhotoBitmap(), Utils.getCurrentUserId(), childId, this);
            }
        }
    }

    private void dismissDialogs() {
        if (birthdayDialog != null) {
            birthdayDialog.dismiss();
        }
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
        // Clearing the fields after dismissing makes a second call do nothing and drops the closed
        // dialogs.
        datePickerDialog = null;
        birthdayDialog = null;
        pickerDialog = null;
    }

    private void setChildPhoto(Bitmap bitmap) {
        // Stores the bitmap on the row saved in onPhotoClick, in both model and adapter; a null
        // bitmap changes nothing.
        if (bitmap != null) {
            childList.get(selectedChildPosition).setPhotoBitmap(bitmap);
            childAdapter.setChildPhoto(selectedChildPosition, bitmap);
        }
    }

    private void setCinemaInfo(Cinema cinema) {
        if (cinema != null) {
            mTvCinemaName.setText(cinema.getName());
            mTvCinemaAddress.setText(cinema.getAddress());
        }
    }

    private void setFilmInfo(Film film) {
        if (film != null) {
            mTvFilmTitle.setText(film.getTitle());
            mTvFilmDuration.setText(String.format(getString(R.string.seance_duration), film.getDuration()));
            mTvPricePerChild.setText(String.valueOf(film.getPrice()));

            // The price may arrive after rows were added, so the totals are worked out again at
            // once.
            pricePerSeat = film.getPrice();
            updateTotals();

            loadFilmImage(film.getImageUrl());
        }
    }

    private void loadFilmImage(String url) {
        if (url != null) {
            // Glide loads the image resized to 360 by 720 pixels.
            Glide.with(getContext()).load(Uri.parse(url)).override(360, 720).into(mRivFilmImage);
        }
    }

    @OnClick(R.id.btn_add_kids) public void onAddKidsClick() {
        Utils.hideKeyboard(getActivity());

        // Adds a blank row; seatCount changes only in the onAddChild callback. Totals are then
        // refreshed and children already on predefined rows are pruned from availableChildren.
        childAdapter.addChild(new Child());
        mRvChildToAdd.clearFocus();

        updateTotals();

        dropSelectedFromAvailable();
    }

    @OnClick(R.id.iv_right_toolbar_icon) public void onCancelClick() {
        Utils.hideKeyboard(getActivity());
        listener.onCancelRequested();
    }

    @OnClick(R.id.iv_left_toolbar_icon) public void onMenuClick() {
        listener.onMenuRequested();
    }

    private void showChildPicker(final int position) {
        // No picker opens while nothing is fetched or nothing is left.
        if (availableChildren != null && availableChildren.size() != 0) {
            // position is the row being filled, and pickedIndex indexes the picker list. The two
            // line up because getAvailableChildLastNames builds the list from availableChildren in
            // order.
            pickerDialog = PickerDialog.show(getActivity(), getAvailableChildLastNames(), new PickerDialog.OnPickerDialogListener() {
                @Override public void onItemSelected(String name, int pickedIndex) {
                    Child child = availableChildren.get(pickedIndex);
                    // The chosen child is marked predefined and placed on the row, then moved from
                    // availableChildren to selectedChildren so it cannot be picked twice.
                    child.setPredefined(true);
                    childAdapter.setChild(position, child);

                    selectedChildren.add(availableChildren.get(pickedIndex));
                    availableChildren.remove(pickedIndex);
                }
            });
        }
    }

    @OnClick(R.id.btn_pay) public void onPayClick() {
        // Saving and payment happen only when every row is complete; otherwise a toast reports the
        // missing data.
        if (areChildrenComplete()) {
            saveChildren();
            openPaymentScreen();
        } else {
            Utils.showToast(getContext(), getString(R.string.error_child_create));
        }
    }

    private ChildAddAdapter.OnChildAddAdapterOnClickListener childAddListener = new ChildAddAdapter.OnChildAddAdapterOnClickListener() {

        @Override public void onAddChild() {
            seatCount = seatCount + 1;
        }

        @Override public void onPhotoClick(int position) {
            selectedChildPosition = position;
            requestPhotoPermission();
        }

        @Override public void onGenderChanged(int position, int gender) {
            childList.get(position).setGender(gender);
        }

        @Override public void onNameChanged(int position, String lastName) {
            // The name is trimmed and stored only if Utils.isValidText accepts it, so a rejected
            // edit keeps the previous name.
            lastName = lastName.trim();
            if (Utils.isValidText(lastName)) {
                Log.d(LOG_TAG, "onChangeName: ");
                setChildLastName(position, lastName);
            }
        }

        @Override public void onChildRemoved(Child child) {
            // A picked child goes back to availableChildren, and the seat count and totals drop by
            // one row.
            returnChildToAvailable(child);

            seatCount = seatCount - 1;
            updateTotals();

            Log.d(LOG_TAG, "onDeleteChildClick: " + child.getLastName());
        }

        @Override public void onMaxChildrenReached() {
            Utils.showToast(getContext(), getString(R.string.error_child_limit));
        }

        @Override public void onAgeClick(final int position) {
            // The chosen date goes to updateChildBirthday for the tapped row, held in position.
            datePickerDialog = DatePickerDialog.show(getActivity(), new DatePickerDialog.OnDatePickerDialogSelectionListener() {
                @Override public void onDateSelected(int day, int month, int year, String birthdayDate) {
                    updateChildBirthday(day, month, year, birthdayDate, position);
                }
            });
        }

        @Override public void onSelectChild(int position) {
            // Prunes children already on predefined rows before the rest are listed.
            dropSelectedFromAvailable();
            showChildPicker(position);
        }
    };

    //Permission callback
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and run requestPhotoPermission again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(LOG_TAG, "onPermissionsGranted: ");
    }

    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(LOG_TAG, "onPermissionsDenied: ");
        Utils.showToast(getContext(), getString(R.string.error_permission));
    }

    private BroadcastReceiver photoUrlReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            Log.d(LOG_TAG, "onReceive: " + intent);
            if (intent != null && intent.getExtras() != null && childList != null && childList.size() != 0) {
                // Position defaults to 0 when the extra is missing. Only the row's model gets the
                // URL, not the adapter.
                int position = intent.getIntExtra("EXTRA_POSITION", 0);
                String url = intent.getStringExtra("EXTRA_URL");
                Log.d(LOG_TAG, "onReceive: url " + url + " position " + position);
                childList.get(position).setPhotoUrl(url);
            }
        }
    };

    @Override public void onChildPhotoLoaded(Bitmap bitmap) {
        setChildPhoto(bitmap);
    }

    @Override public void onCinemaFetchSuccess(Cinema cinema) {
        setCinemaInfo(cinema);
    }

    @Override public void onFilmFetchSuccess(Film film) {
        if (isAdded()) {
            setFilmInfo(film);
        }
    }

    @Override public void onParentFetchSuccess(Parent parent) {
        Log.d(LOG_TAG, "onParentFetchSuccess: ");
        this.parent = parent;
    }

    @Override public void onChildPhotoUploaded(String id, Uri url) {
        Log.d(LOG_TAG, "onUploadChildPhotoSuccess: ");
        String parentId = Utils.getCurrentUserId();
        if (url != null && parentId != null) {
            // Writes the uploaded URL for the child id only when the user id and the parent record
            // are both known.
            if (parent != null) {
                FirebaseUpdateHelper.updateChildPhotoUrl(parentId, id, String.valueOf(url), parent.getId());
            }
        }
    }

    @Override public void onFetchChildListSuccess(List<Child> children) {
        // A null list is ignored and any earlier list is kept. The fetched list itself becomes
        // availableChildren, so picking removes entries from it.
        if (children == null) return;

        Log.d(LOG_TAG, "onFetchChildListSuccess: " + children.size());
        availableChildren = children;
    }

    @Override public void onFetchChildListError() {
        Log.d(LOG_TAG, "onFetchChildListError: ");
    }

    @Override public void onCinemaFetchError() {
        Log.d(LOG_TAG, "onCinemaFetchError: ");
    }

    @Override public void onFilmFetchError() {
        Log.d(LOG_TAG, "onFilmFetchError: ");
    }

    @Override public void onParentFetchError() {
        Log.d(LOG_TAG, "onParentFetchError: ");
    }

    @Override public void onPhotoUploaded(Uri url) {
    }

    @Override public void onUploadError() {

    }

    @Override public void onUploadFail() {
        Log.d(LOG_TAG, "onUploadChildPhotoError: ");
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        Log.d(LOG_TAG, "onDestroy: ");
        // Undoes the setup in onCreateView: open dialogs are dismissed, the presenter's listeners
        // are removed and the photo receiver is unregistered.
        dismissDialogs();
        presenter.removeListeners();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(photoUrlReceiver);
    }

    /**
     * Implemented by the host activity, as onAttach requires; cancel and menu taps are passed to
     * it.
     */
    public interface OnReservationFragmentInteractionListener {
        void onCancelRequested();

        void onMenuRequested();
    }
}
