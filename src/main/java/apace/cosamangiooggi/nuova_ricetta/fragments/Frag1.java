/*
 * Lets the user fill in the first page of a new recipe (name, servings, prep and cook time, one
 * radio choice and a set of chips) and attach a photo. Every edit is written straight into
 * RecipeEditor.getInstance(), and when that object already holds data, onCreateView refills the
 * form from it. The photo button opens PhotoSourceDialog. Its tasks either start the camera with
 * request code 1, writing into the temp file held in photoFile, or open a document picker with
 * request code 0. onActivityResult then decodes, rotates, stores and previews the result. A stored
 * image path is either a plain file path or a content URI string, and every delete of a stored
 * path checks for the "content" prefix so that only files are removed.
 */
package apace.cosamangiooggi.nuova_ricetta.fragments;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.nuova_ricetta.RecipeEditor;

import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Frag1 extends Fragment {

	/**
	 * The same name serves as the relative folder under Pictures in MediaStore on API 29 and up,
	 * and as the folder created at the top of external storage on older versions.
	 */
	private static String appFolderName = "Cosa Mangio Oggi";
	
	private RecipeEditor recipeData;
	/**
	 * Replaced with a new temp file on each photo button click and read back in onActivityResult,
	 * so it must still be the file the camera wrote to when the result arrives.
	 */
	private File photoFile = null;
	/**
	 * previewImageFrag2 comes from another page's layout and is null when that view is not in the
	 * activity.
	 */
	private ImageView previewImage, previewImageFrag2;
	/**
	 * Set only by the one-argument constructor; the Glide calls, click listeners and result
	 * handling here use it.
	 */
	private AppCompatActivity activity;
	
	
	public Frag1(AppCompatActivity activity) {
		this.activity = activity;
	}
	public Frag1() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_frag1, container, false);
		
		recipeData = RecipeEditor.getInstance();
		// Must run before setupCategoryGroup and restoreFormState, because both depend on the
		// radio buttons having ids 0 to 3 instead of their resource ids.
		setupRadioIds(rootView);
		
		// Looked up in the activity rather than in rootView because it lives in another page's
		// layout; the null check below covers the case where it is absent.
		previewImageFrag2 = getActivity().findViewById(R.id.img_mostraAnteprimaNuova_frag2);
		previewImage = rootView.findViewById(R.id.img_mostraAnteprimaNuova);
		// Shows an already chosen photo again whenever this view is rebuilt.
		if (recipeData.getCroppedPhoto() != null) {
			Glide.with(activity).load(recipeData.getCroppedPhoto()).circleCrop().into(previewImage);
			if (previewImageFrag2 != null) {
				Glide.with(activity).load(recipeData.getCroppedPhoto()).circleCrop().into(previewImageFrag2);
			}
		}
		
		ImageButton photoButton = rootView.findViewById(R.id.imgbtn_scattaOselezionaFoto);
		setupCameraButton(photoButton);

		EditText nameEDT = rootView.findViewById(R.id.new_editText_nomeRicetta_frag1);
		setupTitleField(nameEDT);
		EditText servesEDT = rootView.findViewById(R.id.new_editText_numPersone);
		EditText cookTimeEDT = rootView.findViewById(R.id.new_editText_tcott);
		EditText prepTimeEDT = rootView.findViewById(R.id.new_editText_tprep);
		
		setupNumberFields(cookTimeEDT,prepTimeEDT,servesEDT);

		RadioGroup categoriesRadioGROUP = rootView.findViewById(R.id.radioGroup_categoriaNuova);
		setupCategoryGroup(categoriesRadioGROUP);
		
		ChipGroup dishTypeGRP = rootView.findViewById(R.id.chipGroup_tipologiaNuova);
		setupChipGroup(dishTypeGRP);
		
		// Restoring after the watchers are attached means each setText fires them and writes the
		// same values back into RecipeEditor.
		if (recipeData.isLoaded()) {
			//se la struttura della ricetta è popolata
			restoreFormState(nameEDT, servesEDT, prepTimeEDT, cookTimeEDT, categoriesRadioGROUP, dishTypeGRP);
		}
		return rootView;
	}

	/**
	 * Sets DATE_ADDED in seconds and DATE_TAKEN in milliseconds, both from the current clock;
	 * callers add the path columns themselves.
	 */
	private ContentValues createImageValues() {

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		long sec = System.currentTimeMillis() / 1000;
		values.put(MediaStore.Images.Media.DATE_ADDED, sec);

		long msec = System.currentTimeMillis();
		values.put(MediaStore.Images.Media.DATE_TAKEN, msec);
		return values;
	}

	/**
	 * The prefix is "JPEG_", a yyyyMMdd_HHmmss timestamp, the hash of a random number from 0 to
	 * 999 written as text, and an underscore. createTempFile then adds its own unique part and the
	 * .jpg suffix inside the app-specific Pictures folder.
	 */
	private File createTempImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		Random randomGen = new Random();
		int x = randomGen.nextInt(1000);
		String xStr = String.valueOf(x);

		String imageFileName = "JPEG_" + timeStamp + "_" + xStr.hashCode()
				+ "_";
		return File.createTempFile(
				imageFileName, /* prefix */
				".jpg", /* suffix */
				activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES) /* directory */
		);
	}

	/**
	 * The dialog is shown only when the device reports FEATURE_CAMERA and photoFile is not null,
	 * so without a camera the gallery choice is not offered either.
	 */
	private void setupCameraButton(ImageButton photoButton) {
		photoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					try {
						// If creation throws, photoFile keeps its previous value, which is null
						// before the first successful click.
						photoFile = createTempImageFile();
					} catch (IOException e) {
					}
					if (activity.getPackageManager()
							.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

						if (photoFile != null) {
							FragmentTransaction transaction;
							PhotoSourceDialog dialog = new PhotoSourceDialog(
									activity, recipeData,photoFile);
							if (!dialog.isAdded()) {
								transaction = activity.getSupportFragmentManager().beginTransaction();

								// Any dialog still registered under the "dialog" tag is removed in
								// the same transaction, so only one copy is shown; addToBackStack
								// lets Back dismiss it.
								Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
								if (prev != null) {
									transaction.remove(prev);
								}
								transaction.addToBackStack(null);

								dialog.show(transaction, "dialog");
							}
						}
					}
				} catch (NullPointerException e) {
				}

			}

		});
	}
	
	/**
	 * Each chip reports its position in the group, not its view id, to toggleCategoryId;
	 * restoreFormState reads each character of getCategory as such a position.
	 */
	private void setupChipGroup(ChipGroup dishTypeGRP ) {
		
		int childrenNumber = dishTypeGRP.getChildCount();
		
		for (int i = 0; i < childrenNumber; i++) {
			// Assumes every child of the group is a Chip; any other view would throw
			// ClassCastException here.
			final Chip chip = (Chip)dishTypeGRP.getChildAt(i);
			final ChipGroup chipGroup = dishTypeGRP;
			chip.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					RecipeEditor.getInstance().toggleCategoryId(chipGroup.indexOfChild(chip));
					
				}
			});
		}
		
	}

	/**
	 * checkedId is 0 to 3 because setupRadioIds replaced the ids; RadioGroup reports -1 when the
	 * selection is cleared.
	 */
	private void setupCategoryGroup(RadioGroup categoriesRadioGROUP) {
		categoriesRadioGROUP
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						RecipeEditor.getInstance().setDishType(checkedId);

					}
				});
	}

	/**
	 * Each watcher stores the parsed number on every edit. Empty text, non-numeric text or a
	 * number beyond int range throws NumberFormatException and stores -1 instead, which
	 * restoreFormState treats as unset. For example, "45" stores 45 and "" stores -1.
	 */
	private void setupNumberFields(EditText cookTimeEDT, EditText prepTimeEDT,
			EditText servesEDT) {

		servesEDT.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					int servings = Integer.parseInt(s.toString());
					RecipeEditor.getInstance().setServings(servings);
				} catch (NumberFormatException e) {
					RecipeEditor.getInstance().setServings(-1);
				}
			}
		});

		prepTimeEDT.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					int prepTime = Integer.parseInt(s.toString());
					RecipeEditor.getInstance().setPrepTime(prepTime);
				} catch (NumberFormatException e) {
					RecipeEditor.getInstance().setPrepTime(-1);
				}
			}
		});

		cookTimeEDT.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					int cookTime = Integer.parseInt(s.toString());
					// The cook time field is stored through setCookTime, and restoreFormState
					// puts getCookTime back into the cook time field.
					RecipeEditor.getInstance().setCookTime(cookTime);
				} catch (NumberFormatException e) {
					RecipeEditor.getInstance().setCookTime(-1);
				}

			}
		});

	}

	/**
	 * Stores the trimmed text on every edit, so "  Pasta " is saved as "Pasta" while the field
	 * itself keeps the spaces.
	 */
	private void setupTitleField(final EditText nameEDT) {
		nameEDT.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				RecipeEditor.getInstance().setName(s.toString().trim());

			}
		});
	}

	private void restoreFormState(EditText nameEDT, EditText servesEDT,
			EditText prepTimeEDT, EditText cookTimeEDT,
			RadioGroup categoriesRadioGROUP, ChipGroup dishTypeGRP) {

		nameEDT.setText(recipeData.getName());
		// Prep time is skipped only at -1, so a stored 0 is shown as "0".
		if (recipeData.getPrepTime() != -1)
			prepTimeEDT.setText(String.valueOf((recipeData.getPrepTime())));
		// Cook time and servings skip both -1 and 0, leaving the field empty.
		if(recipeData.getCookTime()==-1|| recipeData.getCookTime()==0){

		}else{
			cookTimeEDT.setText(String.valueOf(recipeData.getCookTime()));

		}
		if(recipeData.getServings()==-1|| recipeData.getServings()==0){

		}else{
			servesEDT.setText((String.valueOf(recipeData.getServings())));

		}

		// Works because setupRadioIds gave the buttons ids 0 to 3, the same values setDishType
		// receives.
		categoriesRadioGROUP.check(recipeData.getDishType());
		// Each character is parsed as one chip index, so "13" checks the second and fourth chips.
		// Only indexes 0 to 9 fit, and setChecked does not fire the chips' click listeners, so
		// restoring does not toggle the stored categories again.
		String c = recipeData.getCategory();
		if (!c.equals("")) {
			for (int x = 0; x < c.length(); x++) {
				Chip chip = (Chip)dishTypeGRP.getChildAt(Integer.parseInt(String.valueOf(c.charAt(x))));				
				chip.setChecked(true);
			}
		}
	}

	/**
	 * Returns a rotated copy and recycles the input, so callers must use only the returned bitmap
	 * afterwards.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int rotation) 
	{	 
		Matrix matrix = new Matrix();	
		matrix.postRotate(rotation);
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),	bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		return rotatedBitmap;
	}	

	/**
	 * Rotates clockwise by 90, 180 or 270 degrees according to the EXIF orientation tag. Every
	 * other value returns img unchanged, including the mirrored variants and a missing tag, which
	 * defaults to ORIENTATION_NORMAL.
	 */
	private static Bitmap fixImageOrientation(Context context, Bitmap img, Uri uri) throws IOException {

		InputStream inputStream = context.getContentResolver().openInputStream(uri);
		ExifInterface exif;
		// Above API 23 the EXIF data is read from the content stream; below that it is read from
		// uri.getPath(), which names a real file only for file URIs.
		if (Build.VERSION.SDK_INT > 23)
			exif = new ExifInterface(inputStream);
		else
		 exif = new ExifInterface(uri.getPath());
		inputStream.close();

		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			img = rotateBitmap(img, 90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			img = rotateBitmap(img, 180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			img = rotateBitmap(img, 270);
			break;
		default:
			break;
		}

		return img;
	}
	/**
	 * Scales in integer math so one side becomes 1280, writes a quality 60 JPEG and closes the
	 * stream. A 4000x3000 image takes the first branch and becomes 1280x960, while a 3000x4000 one
	 * takes the else branch and becomes 960x1280. A null stream skips everything.
	 */
	private void saveScaledJpeg(Bitmap bitmap, OutputStream toSaveTo)
	{
		if (toSaveTo!= null) {
			try {
				int h = bitmap.getHeight();
				int w = bitmap.getWidth();
				if (h>1280 && h<w) {
					bitmap=Bitmap.createScaledBitmap(bitmap, 1280, 1280*h/w, false);
				}
				else{
					bitmap=Bitmap.createScaledBitmap(bitmap, 1280*w/h, 1280, false);
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, toSaveTo);
				toSaveTo.close();
			} catch (IOException e) {
			}
		}
	}
	
	
	/**
	 * Request code 1 with RESULT_OK is a finished camera capture into photoFile, and code 1 when
	 * cancelled discards that temp file. Code 0 with RESULT_OK carries a picked document URI. The
	 * codes match those used by PhotoCaptureTask and StoragePickTask, and other combinations are
	 * ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == AppCompatActivity.RESULT_OK) {
			try {
				OutputStream toSaveTo;
				String fpath = null;
				int recreatedImgW;
				int recreatedImgH;
				int w;
				int h;
				int imgSampleSize;

				Bitmap sampledPhoto;

				// This full-size, rotated copy is the one written to the shared pictures location
				// below.
				Bitmap decodedPhoto = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
				Bitmap photo = fixImageOrientation(activity, decodedPhoto, Uri.fromFile(photoFile));
				
				recreatedImgW = previewImage.getWidth();
				recreatedImgH = previewImage.getHeight();
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(photoFile.getAbsolutePath(), o);
				w = o.outWidth;
				h = o.outHeight;
				// Sampling ratio against the preview view size: a 4000x3000 photo with a 200x200
				// preview gives min(20, 15) = 15. A photo smaller than the preview gives 0, which
				// is raised to 1, meaning no sampling.
				imgSampleSize = Math.min(w / recreatedImgW, h / recreatedImgH);
				if (imgSampleSize < 1) {
					imgSampleSize = 1;
				}
				o.inJustDecodeBounds = false;
				o.inSampleSize = imgSampleSize;
				o.inPurgeable = true;

				sampledPhoto = BitmapFactory.decodeFile(photoFile.getAbsolutePath(),o);

				// The sampled bitmap needs its own rotation, because the earlier call rotated only
				// the full-size copy.
				sampledPhoto = fixImageOrientation(activity, sampledPhoto, Uri.fromFile(photoFile));
				
				// The small sampled bitmap is what RecipeEditor keeps as the photo, and
				// getCroppedPhoto later feeds the preview.
				RecipeEditor.getInstance().setPhoto(sampledPhoto);

				String imgOldPath = RecipeEditor.getInstance().getImagePath();
				// The previous image is deleted only when it is a file path; content URIs from the
				// picker are left in place.
				if (imgOldPath != null && !imgOldPath.equals("")
						&& !imgOldPath.startsWith("content")) {
					File imgOldFile = new File(imgOldPath);
					imgOldFile.delete();
				}
				// Points at the temp file for now; the branches below replace this with the saved
				// copy's location.
				RecipeEditor.getInstance().setImagePath(photoFile.getAbsolutePath());

				Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());

				FileOutputStream out = null;
				try {
					out = new FileOutputStream(photoFile.getAbsolutePath());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (FileNotFoundException e) {
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
					}
				}

				// On API 29 and up the copy goes through MediaStore with IS_PENDING set while the
				// bytes are written and cleared afterwards. The stored path then becomes the
				// content URI string.
				if (android.os.Build.VERSION.SDK_INT >= 29) {
					try {
						ContentValues values = createImageValues();
						values.put(MediaStore.Images.Media.RELATIVE_PATH,"Pictures/" + appFolderName);
						values.put(MediaStore.Images.Media.IS_PENDING, true);
						Uri uri = activity
								.getContentResolver()
								.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
						if (uri != null) {
							toSaveTo = activity
									.getContentResolver()
									.openOutputStream(uri);
							saveScaledJpeg(photo,toSaveTo);
							values.put(MediaStore.Images.Media.IS_PENDING, false);
							activity.getContentResolver().update(uri, values, null,null);
							RecipeEditor.getInstance().setImagePath(uri.toString());
						}
					} catch (Exception e) {
					}
				} else {
					try {
						// On older versions the copy is written directly into a folder at the top
						// of external storage, named with the same pattern but without an
						// extension. It is then registered in MediaStore through the DATA column.
						File appFolder = new File(android.os.Environment.getExternalStorageDirectory().toString()
								+ File.separator + appFolderName);
						if(!appFolder.exists()){
							appFolder.mkdirs();
						}
						String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
						Random randomGen = new Random();
						int x = randomGen.nextInt(1000);
						String xStr = String.valueOf(x);
						String imageFileName = "JPEG_" + timeStamp + "_" + xStr.hashCode() + "_";
						File appImageFile = new File(appFolder, imageFileName);
						toSaveTo = new FileOutputStream(appImageFile);
						saveScaledJpeg(photo,toSaveTo);
						fpath = appImageFile.getAbsolutePath();
						if (fpath != null) {
							ContentValues values = createImageValues();

							values.put(MediaStore.Images.Media.DATA, fpath);

							activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

							RecipeEditor.getInstance().setImagePath(appImageFile.getAbsolutePath());
						}

					} catch (FileNotFoundException ex) {
					}
				}

				// The temp capture file is removed once the copy is saved; the previews use the
				// bitmap held in RecipeEditor.
				File photoFile2 = new File(photoFile.getAbsolutePath());
				photoFile2.delete();
				
			} catch (IOException e) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.error_caricaPhoto), Toast.LENGTH_SHORT)
						.show();
			} catch (NullPointerException e) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.error_caricaPhoto), Toast.LENGTH_SHORT)
						.show();
			}

			// Runs even after a caught error, so the preview shows whatever photo RecipeEditor
			// currently holds.
			if (previewImage == null) {
				previewImage = activity.findViewById(R.id.img_mostraAnteprimaNuova);
			}

			Glide.with(activity).load(RecipeEditor.getInstance().getCroppedPhoto()).circleCrop().into(previewImage);

		} else if (requestCode == 1 && resultCode == AppCompatActivity.RESULT_CANCELED) {
			if (photoFile != null) {
				File photoFile2 = new File(photoFile.getAbsolutePath());
				photoFile2.delete();
			}

		} else if (requestCode == 0 && resultCode == AppCompatActivity.RESULT_OK) {
			try {
				Bitmap bmp = null;
				Uri uri;
				try {
					// A null data intent ends in the NullPointerException handler below, which
					// shows the error toast.
					uri = data.getData();
					InputStream stream = activity.getContentResolver().openInputStream(uri);
					bmp = BitmapFactory.decodeStream(stream);
					stream.close();
				} catch (IOException e) {
					// A read failure returns silently, leaving the stored photo and path
					// unchanged.
					return;
				}
				try {
					// If the EXIF data cannot be read, the unrotated bitmap is kept.
					bmp = fixImageOrientation(activity, bmp, uri);
				} catch (IOException e) {
				}

				// First tries to grant read plus persistable access, and falls back to read only
				// on IllegalArgumentException. takePersistableUriPermission then keeps read access
				// to the document across restarts, which the stored URI string needs. A
				// SecurityException leaves access limited to this session.
				if (Build.VERSION.SDK_INT >= 19) {
					try {
						int modeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;
						getContext().grantUriPermission(getContext().getPackageName(),
								uri, modeFlags);
					} catch (IllegalArgumentException e) {
						getContext().grantUriPermission(getContext().getPackageName(),
								uri,
								Intent.FLAG_GRANT_READ_URI_PERMISSION);
					} catch (SecurityException e) {
					}
					try {
						getContext().getContentResolver().takePersistableUriPermission(uri,
								Intent.FLAG_GRANT_READ_URI_PERMISSION);
					} catch (SecurityException e) {
						e.toString();
					}
				}

				String imgPath = recipeData.getImagePath();
				if (imgPath != null && !imgPath.equals("")
						&& !imgPath.startsWith("content")) {
					File imgFile = new File(imgPath);
					imgFile.delete();
				}
				recipeData.setImagePath(uri.toString());
				System.out.println("uriString:"
						+ uri.toString());
				// Unlike the camera branch, the full decoded bitmap is stored without sampling.
				recipeData.setPhoto(bmp);
				Glide.with(activity).load(RecipeEditor.getInstance().getCroppedPhoto()).circleCrop().into(previewImage);

			} catch (NullPointerException e) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.error_caricaPhoto), Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	/**
	 * Overwrites the four buttons' resource ids with 0 to 3 so that the checked id equals the
	 * option index; after this the buttons can no longer be found by their R.id values.
	 */
	private void setupRadioIds(View rootView) {
		RadioButton radio0 = rootView.findViewById(R.id.new_radiobtn_0);
		radio0.setId(0);
		RadioButton radio1 = rootView.findViewById(R.id.new_radiobtn_1);
		radio1.setId(1);
		RadioButton radio2 = rootView.findViewById(R.id.new_radiobtn_2);
		radio2.setId(2);
		RadioButton radio3 = rootView.findViewById(R.id.new_radiobtn_3);
		radio3.setId(3);
	}

	//
	// NESTED DIALOG CLASS
	//

	public static class PhotoSourceDialog extends DialogFragment {

		private AppCompatActivity activity;
		private RecipeEditor recipeData;
		private ImageView previewImage;
		private File photoFile;

		/**
		 * Takes the preview from the activity at construction time, so that view must already be
		 * attached. tempPhotoFile is the file the click has just created.
		 */
		public PhotoSourceDialog(AppCompatActivity activity, RecipeEditor recipeData, File tempPhotoFile) {
			this.activity = activity;
			this.recipeData = recipeData;
			previewImage = activity.findViewById(R.id.img_mostraAnteprimaNuova);
			photoFile = tempPhotoFile;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			View dialog = inflater.inflate(R.layout.dialog_rounded_photosource, container, false);

			// The transparent background lets the rounded layout show, and the title bar is
			// removed.
			if (getDialog() != null && getDialog().getWindow() != null) {
				getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				
				getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			}

			Button choosePhoto = dialog.findViewById(R.id.btn_dialog_picksrc_foto);
			Button chooseGallery = dialog.findViewById(R.id.btn_dialog_picksrc_storage);
			Button chooseRemove = dialog.findViewById(R.id.btn_dialog_picksrc_remove);

			choosePhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// On API 23 and up, whichever of CAMERA and WRITE_EXTERNAL_STORAGE is missing
					// is requested with code 1. requestPermissions returns before the user
					// answers, so the checks right after it still see the old state on the first
					// tap. Below API 23 the camera task starts directly.
					if (android.os.Build.VERSION.SDK_INT >= 23) {
						int cameraIsGranted = activity.checkSelfPermission(Manifest.permission.CAMERA);
						boolean cameraGranted = (cameraIsGranted == PackageManager.PERMISSION_GRANTED);
						int extStorageIsGranted = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						boolean extStorageGranted = (extStorageIsGranted == PackageManager.PERMISSION_GRANTED);
						if (!cameraGranted && !extStorageGranted) {
							ActivityCompat.requestPermissions(activity,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA }, 1);
							activity.checkSelfPermission(Manifest.permission.CAMERA);
							activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						} else if (!cameraGranted) {
							ActivityCompat.requestPermissions(activity,new String[] { Manifest.permission.CAMERA }, 1);
							activity.checkSelfPermission(Manifest.permission.CAMERA);
						} else if (!extStorageGranted) {
							ActivityCompat.requestPermissions(activity,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									1);
							activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						}
						cameraIsGranted = activity
								.checkSelfPermission(Manifest.permission.CAMERA);
						cameraGranted = (cameraIsGranted == PackageManager.PERMISSION_GRANTED);
						extStorageIsGranted = activity
								.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						extStorageGranted = (extStorageIsGranted == PackageManager.PERMISSION_GRANTED);
						// without both permissions the dialog stays open
						if (!cameraGranted || !extStorageGranted) {
							return;
						}
						new PhotoCaptureTask(photoFile, activity).execute();
					} else {
						new PhotoCaptureTask(photoFile, activity).execute();
					}
					dismiss();
				}
			});

			chooseGallery.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A missing storage permission only triggers the request and leaves the dialog
					// open; otherwise StoragePickTask opens the picker and dismisses the dialog.
					if (android.os.Build.VERSION.SDK_INT >= 23) {
						int extStorageIsGranted = activity
								.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						boolean extStorageGranted = (extStorageIsGranted == PackageManager.PERMISSION_GRANTED);

						if (!extStorageGranted) {
							ActivityCompat.requestPermissions(activity,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									1);

						} else {
							new StoragePickTask().execute();
						}
					} else {
						new StoragePickTask().execute();
					}
				}
			});

			chooseRemove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Deletes the stored image only when it is a file, then deletes the temp file.
					// The photo is cleared and the path set to "", which the other checks treat as
					// no image, and then both previews are refreshed.
					String imgPath = RecipeEditor.getInstance().getImagePath();
					if (imgPath != null&&!imgPath.startsWith("content")&&!imgPath.equals("")) {
						File imgFile = new File(imgPath);
						imgFile.delete();
					}
					File removeFile = new File(photoFile.getAbsolutePath());
					removeFile.delete();
					RecipeEditor.getInstance().setPhoto(null);
					RecipeEditor.getInstance().setImagePath("");
					previewImage.setImageBitmap(null);

					ImageView previewImageFrag2 = getActivity().findViewById(R.id.img_mostraAnteprimaNuova_frag2);
					if (previewImageFrag2 != null) {
						Glide.with(activity).load(recipeData.getCroppedPhoto()).circleCrop().into(previewImageFrag2);
					}
					dismiss();
				}
			});
			return dialog;
		}

		public class StoragePickTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {

				// Choosing the gallery discards the temp capture file before the picker opens. The
				// current file image is kept until a picked photo replaces it.
				File removeFile = new File(photoFile.getAbsolutePath());
				removeFile.delete();
				Intent intentImgFromStor = new Intent();
				intentImgFromStor.setType("image/*");
				intentImgFromStor.setAction(Intent.ACTION_OPEN_DOCUMENT);
				activity.startActivityForResult(intentImgFromStor, 0);
				dismiss();
				return null;
			}

		}

		/**
		 * Static, so it receives the temp file and activity explicitly instead of through the
		 * dialog.
		 */
		public static class PhotoCaptureTask extends AsyncTask<Void, Void, Void> {

			private File photoFile;
			private AppCompatActivity activity;

			public PhotoCaptureTask(File photoFile,AppCompatActivity activity) {
				this.photoFile = photoFile;
				this.activity = activity;
			}

			@Override
			protected Void doInBackground(Void... params) {

				// Checks FEATURE_CAMERA_ANY, a broader test than the FEATURE_CAMERA check done
				// before the dialog was shown.
				if (activity
						.getApplicationContext()
						.getPackageManager()
						.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
					Intent takePhotoIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					if (photoFile != null) {
						// The camera app writes the full-size image into photoFile through this
						// FileProvider URI, and the authority must match a provider the app
						// declares. With a null file nothing is launched.
						takePhotoIntent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								FileProvider.getUriForFile(
										activity.getApplicationContext(),
										"com.apace.cosamangiooggi.fileprovider",
										photoFile));
						activity.startActivityForResult(takePhotoIntent, 1);
					}
				}
				return null;
			}

		}

	}

}
