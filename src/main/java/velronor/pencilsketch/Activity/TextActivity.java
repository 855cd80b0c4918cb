/*
 * Lets the user put styled text onto the image held in ImageEditActivity.editBitmap and writes the
 * result back to that same static field. onCreate shows the image. The add-text button opens a
 * full-screen dialog. In it, text is typed, and the mic button sends a speech-recognition intent.
 * The text is shown in the shared static previewText, where font, size, color, gradient, emboss
 * and blur panels change it; onClick keeps at most one panel visible. Final done draws the text
 * frame into a bitmap cropped to its opaque pixels and passes it through the static stickerBitmap
 * into a new StickerView on textLayer. Next draws mainLayout into ImageEditActivity.editBitmap and
 * finishes.
 */
package velronor.pencilsketch.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import editor.text.tools.FontFactory;
import editor.text.tools.FontListAdapter;
import editor.text.tools.GradientShaderFactory;
import editor.text.tools.StickerControlsListener;
import editor.text.tools.StickerView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import velronor.pencilsketch.R;

/**
 * One activity instance is the click listener for both the activity's own buttons and the dialog's
 * buttons, so onClick dispatches on view ids from both layouts.
 */
public class TextActivity extends AppCompatActivity implements OnClickListener{
    private ImageView compareButton,backArrow, nextButton, addTextButton, colorButton, styleButton, enterTextButton, sizeButton, doneButton, doneSizeButton, finalDoneButton, backButton,doneGradientButton,gradientButton,micButton,blurButton,doneBlurButton;
    private TextView applyButton;
    private CardView textCard;
    private EditText textInput;
    private GridView fontGrid;
    private SeekBar sizeSeekBar;
    private LinearLayout sizeLayout,gradientLayout,blurLayout;
    private RadioGroup gradientGroup, blurGroup;
    private FrameLayout mainLayout, textLayer, textFrame, mainFrame;
    private ImageView compareImage, originalImage;
    private int textWidth, textHeight;
    /**
     * Starting color given to the color picker each time it opens; the picker's OK callback colors
     * the preview without writing back here, so every opening starts from white.
     */
    private int pickerColor = Color.WHITE;
    /**
     * Text size in sp, shared by the size seek bar and the preview; it is an activity field, so a
     * later dialog starts from the last chosen size.
     */
    int textSize = 25;
    /**
     * Static and rebound by bindDialogViews every time a dialog is built; all the anonymous
     * listeners and the final capture work on whichever instance was bound last.
     */
    static TextView previewText;
    private StickerView stickerView;
    /**
     * Hand-off between the final-done capture and addStickerView: written just before
     * addStickerView reads it, and overwritten by each new sticker.
     */
    public static Bitmap stickerBitmap;
    private int viewId;
    /**
     * Last confirmed text, kept here because applyText clears the EditText; the gradient button
     * re-sets the preview from this value.
     */
    private String inputText;
    private Random random = new Random();
    private Shader gradientShader;
    private GradientShaderFactory gradientFactory;
    private Context appContext;
    private Dialog textDialog;
    private TextView  titleText;
    private Typeface titleFont;

    /**
     * Ids of every sticker added, in order; hideAllControls looks each one up again in textLayer
     * instead of holding the views.
     */
    ArrayList<Integer> viewIds = new ArrayList<>();
    private Bitmap sourceBitmap;
    ArrayList<Typeface> fontList;
    /**
     * Passed to every StickerView; when any sticker calls onHideControls, the controls of all
     * stickers are hidden, not only those of the caller.
     */
    private StickerControlsListener.ControlCallback controlListener = new StickerControlsListener.ControlCallback()
    {
        @Override
        public void onHideControls()
        {
            hideAllControls();
        }
    };

    /**
     * Every lookup goes through textDialog, so this must run after the dialog's setContentView. It
     * also registers the activity as click listener on each dialog button, which is how those ids
     * reach onClick.
     */
    private void bindDialogViews() {

        textInput = (EditText) textDialog.findViewById(R.id.ET_text);
        doneButton = (ImageView) textDialog.findViewById(R.id.iv_done);
        doneButton.setOnClickListener(this);

        LinearLayout lLetTxt = (LinearLayout) textDialog.findViewById(R.id.llEnter_text);
        enterTextButton = (ImageView) textDialog.findViewById(R.id.iv_Enter_text);
        enterTextButton.setOnClickListener(this);
        LinearLayout llSize = (LinearLayout) textDialog.findViewById(R.id.llSize);
        sizeButton = (ImageView) textDialog.findViewById(R.id.iv_size);
        sizeButton.setOnClickListener(this);
        previewText = (TextView) textDialog.findViewById(R.id.TV_Text);
        textCard = (CardView) textDialog.findViewById(R.id.CV_TEXT);

        mainFrame = (FrameLayout) textDialog.findViewById(R.id.mainFrame);
        LinearLayout lLcolor = (LinearLayout) textDialog.findViewById(R.id.llcolor);
        colorButton = (ImageView) textDialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(this);
        doneSizeButton = (ImageView) textDialog.findViewById(R.id.iv_DoneSize);
        doneSizeButton.setOnClickListener(this);
        sizeLayout = (LinearLayout) textDialog.findViewById(R.id.llSizeSeek);
        sizeSeekBar = (SeekBar) textDialog.findViewById(R.id.sizeseekBar);

        fontGrid = (GridView) textDialog.findViewById(R.id.grid_font);
        styleButton = (ImageView) textDialog.findViewById(R.id.iv_style);
        styleButton.setOnClickListener(this);

        LinearLayout lLstyle = (LinearLayout) textDialog.findViewById(R.id.llstyle);
        backButton = (ImageView) textDialog.findViewById(R.id.fback);
        backButton.setOnClickListener(this);
        finalDoneButton = (ImageView) textDialog.findViewById(R.id.final_done);
        finalDoneButton.setOnClickListener(this);

        textFrame = (FrameLayout) textDialog.findViewById(R.id.FLText);
        gradientButton = (ImageView) textDialog.findViewById(R.id.iv_gradiont);
        gradientButton.setOnClickListener(this);

        applyButton = (TextView) textDialog.findViewById(R.id.btn);
        gradientGroup = (RadioGroup) textDialog.findViewById(R.id.rg);
        doneGradientButton = (ImageView) textDialog.findViewById(R.id.iv_DoneGradiont);
        doneGradientButton.setOnClickListener(this);
        gradientLayout = (LinearLayout) textDialog.findViewById(R.id.gradient);


        micButton = (ImageView) textDialog.findViewById(R.id.iv_Mic);
        micButton.setOnClickListener(this);

        blurLayout = (LinearLayout) textDialog.findViewById(R.id.Blurtextdata);
        blurButton = (ImageView) textDialog.findViewById(R.id.iv_textblur);
        blurButton.setOnClickListener(this);
        blurGroup = (RadioGroup) textDialog.findViewById(R.id.rediogroupblur);

        doneBlurButton = (ImageView) textDialog.findViewById(R.id.iv_Donetextblur);
        doneBlurButton.setOnClickListener(this);
        // This reassigns titleText from the activity's title to the dialog's title, so after the
        // first dialog the field no longer points at the activity view.
        titleText = (TextView) textDialog.findViewById(R.id.tt_title);
        // The asset typeface is loaded again each time a dialog is built.
        titleFont = Typeface.createFromAsset(getAssets(),"Cheveuxdange.ttf");
        titleText.setTypeface(titleFont);
    }

    /**
     * Copies the typed text into inputText and previewText, then clears the input so the next
     * entry starts empty.
     */
    private void applyText() {
        this.inputText = this.textInput.getText().toString();
        previewText.setText(this.textInput.getText().toString());
        this.textInput.getText().clear();
    }




    //voice input Function
    private void startVoiceInput()
    {
        // A free-form language model, the device's default locale, and a prompt string from
        // resources.
        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try
        {
            // Request code 100 tags the recognizer's result; the early return skips the toast when
            // an activity was found.
            startActivityForResult(speechIntent, 100);
            return;
        }
        catch (ActivityNotFoundException e)
        {
            // Reached when no installed activity handles speech recognition.
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The recognizer's first result, tagged by request code 100, goes into the text field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            this.textInput.setText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }

    /**
     * Walks viewIds by index and hides the control items of each sticker still found in textLayer.
     */
    private void hideAllControls()
    {
        int i = 0;
        while (i < viewIds.size())
        {
            // An id with no matching view gives null, and null fails the instanceof test, so
            // missing or non-sticker views are skipped without error.
            View child = this.textLayer.findViewById(this.viewIds.get(i));
            if (child instanceof StickerView)
            {
                ((StickerView) child).setControlItemsHidden(true);
            }
            i += 1;
        }
    }

    /**
     * Builds a new 32-entry list (font0 to font31) every time the dialog opens. Its order must
     * match the index-to-font mapping in the font grid listener, because the adapter displays
     * entry i and a click on position i applies fontI.
     */
    private void loadFonts() {
        this.fontList = new ArrayList<>();
        this.fontList.add(FontFactory.font0(getApplicationContext()));
        this.fontList.add(FontFactory.font1(getApplicationContext()));
        this.fontList.add(FontFactory.font2(getApplicationContext()));
        this.fontList.add(FontFactory.font3(getApplicationContext()));
        this.fontList.add(FontFactory.font4(getApplicationContext()));
        this.fontList.add(FontFactory.font5(getApplicationContext()));
        this.fontList.add(FontFactory.font6(getApplicationContext()));
        this.fontList.add(FontFactory.font7(getApplicationContext()));
        this.fontList.add(FontFactory.font8(getApplicationContext()));
        this.fontList.add(FontFactory.font9(getApplicationContext()));
        this.fontList.add(FontFactory.font10(getApplicationContext()));
        this.fontList.add(FontFactory.font11(getApplicationContext()));
        this.fontList.add(FontFactory.font12(getApplicationContext()));
        this.fontList.add(FontFactory.font13(getApplicationContext()));
        this.fontList.add(FontFactory.font14(getApplicationContext()));
        this.fontList.add(FontFactory.font15(getApplicationContext()));
        this.fontList.add(FontFactory.font16(getApplicationContext()));
        this.fontList.add(FontFactory.font17(getApplicationContext()));
        this.fontList.add(FontFactory.font18(getApplicationContext()));
        this.fontList.add(FontFactory.font19(getApplicationContext()));
        this.fontList.add(FontFactory.font20(getApplicationContext()));
        this.fontList.add(FontFactory.font21(getApplicationContext()));
        this.fontList.add(FontFactory.font22(getApplicationContext()));
        this.fontList.add(FontFactory.font23(getApplicationContext()));
        this.fontList.add(FontFactory.font24(getApplicationContext()));
        this.fontList.add(FontFactory.font25(getApplicationContext()));
        this.fontList.add(FontFactory.font26(getApplicationContext()));
        this.fontList.add(FontFactory.font27(getApplicationContext()));
        this.fontList.add(FontFactory.font28(getApplicationContext()));
        this.fontList.add(FontFactory.font29(getApplicationContext()));
        this.fontList.add(FontFactory.font30(getApplicationContext()));
        this.fontList.add(FontFactory.font31(getApplicationContext()));
    }

    /**
     * Binds the activity layout; sourceBitmap must already be set, since it is shown in
     * originalImage here.
     */
    private void initMainViews() {
        this.backArrow = (ImageView) findViewById(R.id.text_Back);
        this.backArrow.setOnClickListener(this);
        this.nextButton = (ImageView) findViewById(R.id.text_Next);
        this.nextButton.setOnClickListener(this);
        this.mainLayout = (FrameLayout) findViewById(R.id.text_fl_Main);
        this.textLayer = (FrameLayout) findViewById(R.id.fl_Text);
        this.originalImage = (ImageView) findViewById(R.id.text_iv_Original_Image);
        this.originalImage.setImageBitmap(this.sourceBitmap);
        this.originalImage.setOnClickListener(this);
        this.compareImage = (ImageView) findViewById(R.id.text_iv_CompareImage);
        this.compareImage.setImageBitmap(ImageEditActivity.editBitmap);
        this.compareButton = (ImageView) findViewById(R.id.text_iv_Compare);
        // Press-and-hold compare: the overlay image is visible only while the finger is down.
        this.compareButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Returning true here is what makes the view receive the later ACTION_UP of
                    // the same gesture.
                    case MotionEvent.ACTION_DOWN:
                        TextActivity.this.compareImage.setVisibility(View.VISIBLE);
                        return true;
                    // Every other action returns false and leaves visibility as it is.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        TextActivity.this.compareImage.setVisibility(View.GONE);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.addTextButton = (ImageView) findViewById(R.id.ll_Add_Text);
        this.addTextButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tt_title);
        titleFont = Typeface.createFromAsset(getAssets(),"Cheveuxdange.ttf");
        titleText.setTypeface(titleFont);

    }

    //alertDailog  add gradient
    private void showGradientHint(){
        // Shown every time the gradient panel opens, before the panel animates in.
        AlertDialog alert = new AlertDialog.Builder(this).create();

        alert.setMessage("Mutiple Click to apply different gradient text");
        alert.setButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which){
                dialog.dismiss();
            }
        });
        alert.show();
    }
    /**
     * Builds a new dialog each time Add Text is pressed. Views are bound first, then fonts are
     * loaded and listeners attached, then the dialog is shown and sized; the listeners need the
     * fields that bindDialogViews sets.
     */
    private void showTextDialog() {
        this.textDialog = new Dialog(this);
        // The platform requires window features to be requested before setContentView, so this
        // line must stay above it.
        this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.textDialog.setContentView(R.layout.dailog_text);
        // Only the layout's own background shows.
        this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindDialogViews();

        // Must come before the adapter is built, because the adapter receives fontList.
        loadFonts();

       FontListAdapter adapter = new FontListAdapter(this,fontList);
        fontGrid.setAdapter(adapter);

        // Each press picks one of three gradients at random and paints the preview text with it,
        // which is why the hint asks for repeated taps.
        applyButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The size is read from the preview at click time, so the gradient spans the
                // text's current laid-out bounds; a new factory is built for each press.
                TextActivity.this.textWidth = TextActivity.previewText.getWidth();
                TextActivity.this.textHeight = TextActivity.previewText.getHeight();
                Point sizePoint = new Point(TextActivity.this.textWidth, TextActivity.this.textHeight);
                TextActivity.this.gradientFactory = new GradientShaderFactory(TextActivity.this.appContext, sizePoint);
                // nextInt(3) returns 0, 1 or 2; 2 falls to default and gets thirdShader. For
                // example a roll of 1 selects secondShader.
                switch (TextActivity.this.random.nextInt(3)) {
                    case 0:
                        TextActivity.this.gradientShader = TextActivity.this.gradientFactory.firstShader();
                        // The text is re-set from inputText, the last value confirmed with the
                        // done button.
                        TextActivity.previewText.setText(TextActivity.this.inputText);
                        break;
                    case 1:
                        TextActivity.this.gradientShader = TextActivity.this.gradientFactory.secondShader();
                        TextActivity.previewText.setText(TextActivity.this.inputText);
                        break;
                    default:
                        TextActivity.this.gradientShader = TextActivity.this.gradientFactory.thirdShader();
                        TextActivity.previewText.setText(TextActivity.this.inputText);
                        break;
                }
                // The software layer is set before the shader is put on the paint.
                TextActivity.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                TextActivity.previewText.getPaint().setShader(TextActivity.this.gradientShader);
            }
        });

        // A paint holds a single mask filter, so choosing emboss or deboss replaces any blur
        // filter, and the blur group likewise replaces these.
        this.gradientGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int index) {
                if (index == R.id.rb_normal) {
                    TextActivity.previewText.getPaint().setMaskFilter(null);
                } else if (index == R.id.rb_emboss) {
                    // EmbossMaskFilter arguments are the light direction vector, ambient level
                    // 0.8, specular 8 and blur radius 7.
                    EmbossMaskFilter filter = new EmbossMaskFilter(new float[]{1.0f, 5.0f, 1.0f}, 0.8f, 8.0f, 7.0f);
                    TextActivity.previewText.getPaint().setMaskFilter(filter);
                } else if (index == R.id.rb_deboss) {
                    // Deboss uses a different light direction and a stronger specular of 13, with
                    // the same ambient and blur radius.
                    EmbossMaskFilter filter = new EmbossMaskFilter(new float[]{0.0f, -1.0f, 0.5f}, 0.8f, 13.0f, 7.0f);
                    TextActivity.previewText.getPaint().setMaskFilter(filter);
                }
            }
        });
        //blur
        this.blurGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The ids are checked with separate ifs, but only one of them can match the checked
            // button.
            public void onCheckedChanged(RadioGroup radioGroup, int index) {

                if (index == R.id.rb_none) {
                    // The none option also switches the preview to a software layer before
                    // clearing the mask filter.
                    TextActivity.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    TextActivity.previewText.getPaint().setMaskFilter(null);
                }
                if (index == R.id.rb_inner) {
                    TextActivity.this.applyBlur(TextActivity.previewText, BlurMaskFilter.Blur.INNER);
                }
                if (index == R.id.rb_normal) {
                    TextActivity.this.applyBlur(TextActivity.previewText, BlurMaskFilter.Blur.NORMAL);
                }
                if (index == R.id.rb_outer) {
                    TextActivity.this.applyBlur(TextActivity.previewText, BlurMaskFilter.Blur.OUTER);
                }
                if (index == R.id.rb_solid) {
                    TextActivity.this.applyBlur(TextActivity.previewText, BlurMaskFilter.Blur.SOLID);
                }
            }
        });

        this.fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // Position i maps to fontI, the same order loadFonts uses; a position outside 0 to
                // 31 leaves the typeface unchanged, but the grid still closes.
                if (index == 0) {
                    TextActivity.previewText.setTypeface(FontFactory.font0(TextActivity.this.getApplicationContext()));
                } else if (index == 1) {
                    TextActivity.previewText.setTypeface(FontFactory.font1(TextActivity.this.getApplicationContext()));
                } else if (index == 2) {
                    TextActivity.previewText.setTypeface(FontFactory.font2(TextActivity.this.getApplicationContext()));
                } else if (index == 3) {
                    TextActivity.previewText.setTypeface(FontFactory.font3(TextActivity.this.getApplicationContext()));
                } else if (index == 4) {
                    TextActivity.previewText.setTypeface(FontFactory.font4(TextActivity.this.getApplicationContext()));
                } else if (index == 5) {
                    TextActivity.previewText.setTypeface(FontFactory.font5(TextActivity.this.getApplicationContext()));
                } else if (index == 6) {
                    TextActivity.previewText.setTypeface(FontFactory.font6(TextActivity.this.getApplicationContext()));
                } else if (index == 7) {
                    TextActivity.previewText.setTypeface(FontFactory.font7(TextActivity.this.getApplicationContext()));
                } else if (index == 8) {
                    TextActivity.previewText.setTypeface(FontFactory.font8(TextActivity.this.getApplicationContext()));
                } else if (index == 9) {
                    TextActivity.previewText.setTypeface(FontFactory.font9(TextActivity.this.getApplicationContext()));
                } else if (index == 10) {
                    TextActivity.previewText.setTypeface(FontFactory.font10(TextActivity.this.getApplicationContext()));
                } else if (index == 11) {
                    TextActivity.previewText.setTypeface(FontFactory.font11(TextActivity.this.getApplicationContext()));
                } else if (index == 12) {
                    TextActivity.previewText.setTypeface(FontFactory.font12(TextActivity.this.getApplicationContext()));
                } else if (index == 13) {
                    TextActivity.previewText.setTypeface(FontFactory.font13(TextActivity.this.getApplicationContext()));
                } else if (index == 14) {
                    TextActivity.previewText.setTypeface(FontFactory.font14(TextActivity.this.getApplicationContext()));
                } else if (index == 15) {
                    TextActivity.previewText.setTypeface(FontFactory.font15(TextActivity.this.getApplicationContext()));
                } else if (index == 16) {
                    TextActivity.previewText.setTypeface(FontFactory.font16(TextActivity.this.getApplicationContext()));
                } else if (index == 17) {
                    TextActivity.previewText.setTypeface(FontFactory.font17(TextActivity.this.getApplicationContext()));
                } else if (index == 18) {
                    TextActivity.previewText.setTypeface(FontFactory.font18(TextActivity.this.getApplicationContext()));
                } else if (index == 19) {
                    TextActivity.previewText.setTypeface(FontFactory.font19(TextActivity.this.getApplicationContext()));
                } else if (index == 20) {
                    TextActivity.previewText.setTypeface(FontFactory.font20(TextActivity.this.getApplicationContext()));
                } else if (index == 21) {
                    TextActivity.previewText.setTypeface(FontFactory.font21(TextActivity.this.getApplicationContext()));
                } else if (index == 22) {
                    TextActivity.previewText.setTypeface(FontFactory.font22(TextActivity.this.getApplicationContext()));
                } else if (index == 23) {
                    TextActivity.previewText.setTypeface(FontFactory.font23(TextActivity.this.getApplicationContext()));
                } else if (index == 24) {
                    TextActivity.previewText.setTypeface(FontFactory.font24(TextActivity.this.getApplicationContext()));
                } else if (index == 25) {
                    TextActivity.previewText.setTypeface(FontFactory.font25(TextActivity.this.getApplicationContext()));
                } else if (index == 26) {
                    TextActivity.previewText.setTypeface(FontFactory.font26(TextActivity.this.getApplicationContext()));
                } else if (index == 27) {
                    TextActivity.previewText.setTypeface(FontFactory.font27(TextActivity.this.getApplicationContext()));
                } else if (index == 28) {
                    TextActivity.previewText.setTypeface(FontFactory.font28(TextActivity.this.getApplicationContext()));
                } else if (index == 29) {
                    TextActivity.previewText.setTypeface(FontFactory.font29(TextActivity.this.getApplicationContext()));
                } else if (index == 30) {
                    TextActivity.previewText.setTypeface(FontFactory.font30(TextActivity.this.getApplicationContext()));
                } else if (index == 31) {
                    TextActivity.previewText.setTypeface(FontFactory.font31(TextActivity.this.getApplicationContext()));
                }
                // Any pick closes the font grid with the slide-down animation.
                Animation animSlideDown = AnimationUtils.loadAnimation(TextActivity.this.getApplicationContext(), R.anim.slide_down);
                fontGrid.startAnimation(animSlideDown);
                TextActivity.this.fontGrid.setVisibility(View.GONE);
            }
        });
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress is used directly as the size in sp; for example progress 40 gives 40sp,
                // and progress 0 gives size 0.
                TextActivity.this.textSize = progress;
                TextActivity.previewText.setTextSize(TextActivity.this.textSize);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Moves the bar to the stored textSize, which persists across dialogs.
        this.sizeSeekBar.setProgress(this.textSize);

        // The attributes are applied after show() so that the displayed window takes the
        // full-screen size.
        textDialog.show();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Wraps stickerBitmap in a new StickerView, gives it a random id, records the id and adds it
     * to textLayer; the id is what lets hideAllControls find it later.
     */
    private void addStickerView() {
        this.stickerView = new StickerView(this, this.controlListener);
        this.stickerView.setImageBitmap(stickerBitmap);
        // A random int can be negative; subtracting twice its value flips the sign, for example -7
        // - (-14) = 7.
        this.viewId = new Random().nextInt();
        if (this.viewId < 0) {
            this.viewId -= this.viewId * 2;
        }
        this.stickerView.setId(this.viewId);
        // The id is recorded before the view is added, so a later hideAllControls call includes
        // this sticker.
        this.viewIds.add(this.viewId);
        this.stickerView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ((StickerView) view).setControlItemsHidden(false);
            }
        });
        this.textLayer.addView(this.stickerView);
    }
//--------------------color picker----------------------------------
    // start colorpicker
    private void showColorPicker() {
        ColorPickerDialogBuilder colorDialog = ColorPickerDialogBuilder.with(this);

        // pickerColor is passed in as the starting color.
        colorDialog.initialColor(pickerColor);
        colorDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        colorDialog.density(12);
        colorDialog.setOnColorSelectedListener(new OnColorSelectedListener() {
            public void onColorSelected(int selectedColor) {
            }
        });
        // The OK callback clears the mask filter and shader before setting the color, because a
        // paint shader draws over the text color, and a previous emboss or blur would otherwise
        // stay.
        colorDialog.setPositiveButton("ok", new ColorPickerClickListener() {
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                previewText.getPaint().setMaskFilter(null);

                previewText.getPaint().setShader(null);
                previewText.setTextColor(selectedColor);
                StringBuilder sb = null;
                if (allColors != null) {
                    for (Integer color : allColors) {
                        if (color != null) {
                            if (sb == null) {
                                sb = new StringBuilder("Color List:");
                            }
                            sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                        }
                    }
                }
            }
        });
        colorDialog.setNegativeButton("cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        colorDialog.showColorEdit(true);
        colorDialog.setColorEditTextColor(getResources().getColor(R.color.colorPrimary));
        // Builds and shows the picker dialog; the chosen color reaches the preview only through
        // the OK callback.
        colorDialog.build().show();
    }
 //-------------------------------------onclick method----------------------------------------
    public void onClick(View view) {
        Animation animSlideUp;
        Animation animSlideDown;
        // In the dialog cases, opening a panel sets the other panels GONE, so at most one bottom
        // panel shows at a time. Every styling panel except text entry is refused with a snackbar
        // while the preview has no text.
        switch (view.getId()) {
            case R.id.final_done:
                // The preview's text counts as entered only after the done button copies it there;
                // typed but unconfirmed text does not count.
                if (previewText.getText().toString().isEmpty()) {
                    // The snackbar's own text view is found by id so that its color and size can
                    // be restyled.
                    Snackbar snackbar = Snackbar.make(mainFrame,"Text Is Not Found, Please Insert Text First.", Snackbar.LENGTH_SHORT);
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.colorAccent));
                    textView.setTextSize(16.0f);
                    snackbar.show();
                } else {
                    // All panels are hidden before the text frame is drawn into a bitmap.
                    this.sizeLayout.setVisibility(View.GONE);
                    this.textCard.setVisibility(View.GONE);
                    this.fontGrid.setVisibility(View.GONE);
                    this.gradientLayout.setVisibility(View.GONE);
                    this.blurLayout.setVisibility(View.GONE);

                    // The order matters: capture into stickerBitmap, then addStickerView reads it,
                    // then dismiss. The frame must still be laid out when it is drawn.
                    stickerBitmap = captureView(this.textFrame);
                    addStickerView();
                    this.textDialog.dismiss();
                }
                break;
            // Closes the gradient panel with a slide-down; the chosen gradient or emboss stays on
            // the preview.
            case R.id.iv_DoneGradiont:
                animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                this.gradientLayout.startAnimation(animSlideDown);
                this.gradientLayout.setVisibility(View.GONE);
                break;
            // finish() ends the whole activity, not only the dialog, so no sticker is added.
            case R.id.fback:
                this.sizeLayout.setVisibility(View.GONE);
                this.textCard.setVisibility(View.GONE);
                this.fontGrid.setVisibility(View.GONE);
                this.gradientLayout.setVisibility(View.GONE);
                this.blurLayout.setVisibility(View.GONE);
                this.textDialog.dismiss();
                finish();
                break;
            case R.id.iv_Donetextblur:
                animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                this.blurLayout.startAnimation(animSlideDown);
                this.blurLayout.setVisibility(View.GONE);
                break;
            // Opens the blur panel, gated on the preview having text.
            case R.id.iv_textblur:

                if (previewText.getText().toString().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(mainFrame,"Text Is Not Found, Please Insert Text First.", Snackbar.LENGTH_SHORT);
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.colorAccent));
                    textView.setTextSize(16.0f);
                    snackbar.show();
                    Toast.makeText(this,"Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG);
                } else {
                    animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    this.blurLayout.startAnimation(animSlideUp);
                    this.sizeLayout.setVisibility(View.GONE);
                    this.textCard.setVisibility(View.GONE);
                    this.fontGrid.setVisibility(View.GONE);
                    this.gradientLayout.setVisibility(View.GONE);
                    this.blurLayout.setVisibility(View.VISIBLE);
                }

                break;
            // Closes the size panel and also makes sure the gradient and blur panels are hidden.
            case R.id.iv_DoneSize:
                animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                this.sizeLayout.startAnimation(animSlideDown);
                this.sizeLayout.setVisibility(View.GONE);
                this.gradientLayout.setVisibility(View.GONE);
                this.blurLayout.setVisibility(View.GONE);

                break;
            // Not gated on existing text, since this is the panel where text is first entered.
            case R.id.iv_Enter_text:
                animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                this.textCard.startAnimation(animSlideUp);
                this.textCard.setVisibility(View.VISIBLE);
                this.sizeLayout.setVisibility(View.GONE);
                this.fontGrid.setVisibility(View.GONE);
                this.gradientLayout.setVisibility(View.GONE);
                this.blurLayout.setVisibility(View.GONE);

                break;
            // Hides every panel so that none stays open while the recognizer runs.
            case R.id.iv_Mic:
                this.blurLayout.setVisibility(View.GONE);
                this.sizeLayout.setVisibility(View.GONE);
                this.textCard.setVisibility(View.GONE);
                this.fontGrid.setVisibility(View.GONE);
                this.gradientLayout.setVisibility(View.GONE);
                startVoiceInput();         //Voice Input
                break;
            case R.id.iv_color:

                if (previewText.getText().toString().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(mainFrame,"Text Is Not Found, Please Insert Text First.", Snackbar.LENGTH_SHORT);
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.colorAccent));
                    textView.setTextSize(16.0f);
                    snackbar.show();
                    Toast.makeText(this,"Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG);
                } else {
                    // Opens the color picker and hides every panel.
                    showColorPicker();
                    this.sizeLayout.setVisibility(View.GONE);
                    this.textCard.setVisibility(View.GONE);
                    this.fontGrid.setVisibility(View.GONE);
                    this.gradientLayout.setVisibility(View.GONE);
                    this.blurLayout.setVisibility(View.GONE);

                }

                break;
            case R.id.iv_done:
               // Empty input shows an inline error and returns rather than breaking, so the text
               // card stays open.
               if (this.textInput.getText().toString().isEmpty()) {
                    this.textInput.setError("Please Enter Text");
                    return;
                }
               ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.doneButton.getWindowToken(), 0);
                animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                this.textCard.startAnimation(animSlideDown);
                // applyText copies the input into previewText and clears the field.
                this.applyText();
                this.textCard.setVisibility(View.GONE);
                this.blurLayout.setVisibility(View.GONE);
                break;

            case R.id.iv_gradiont:

                if (previewText.getText().toString().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(mainFrame,"Text Is Not Found, Please Insert Text First.", Snackbar.LENGTH_SHORT);
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.colorAccent));
                    textView.setTextSize(16.0f);
                    snackbar.show();
                } else {
                    // The hint dialog appears on every opening, on top of the panel that slides
                    // in.
                    showGradientHint();
                    animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    this.gradientLayout.startAnimation(animSlideUp);
                    this.gradientLayout.setVisibility(View.VISIBLE);
                    this.sizeLayout.setVisibility(View.GONE);
                    this.textCard.setVisibility(View.GONE);
                    this.fontGrid.setVisibility(View.GONE);
                    this.blurLayout.setVisibility(View.GONE);

                }
                break;
            case R.id.iv_size:
                // Opens the size panel, gated on the preview having text.
                if (previewText.getText().toString().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(mainFrame,"Text Is Not Found, Please Insert Text First.", Snackbar.LENGTH_SHORT);
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.colorAccent));
                    textView.setTextSize(16.0f);
                    snackbar.show();
                    Toast.makeText(this,"Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG);
                } else {
                    animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    this.sizeLayout.startAnimation(animSlideUp);
                    this.sizeLayout.setVisibility(View.VISIBLE);
                    this.textCard.setVisibility(View.GONE);
                    this.fontGrid.setVisibility(View.GONE);
                    this.gradientLayout.setVisibility(View.GONE);
                    this.blurLayout.setVisibility(View.GONE);

                }

                break;
            case R.id.iv_style:
                // Opens the font grid, gated on the preview having text.
                if (previewText.getText().toString().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(mainFrame, "Text Is Not Found, Please Insert Text First.", Snackbar.LENGTH_SHORT);
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.colorAccent));
                    textView.setTextSize(16.0f);
                    snackbar.show();
                    Toast.makeText(this, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG);
                } else {
                    animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    this.fontGrid.startAnimation(animSlideUp);
                    this.fontGrid.setVisibility(View.VISIBLE);
                    this.sizeLayout.setVisibility(View.GONE);
                    this.textCard.setVisibility(View.GONE);
                    this.gradientLayout.setVisibility(View.GONE);
                    this.blurLayout.setVisibility(View.GONE);

               }
                break;
            // Hides the controls of the existing stickers before a new dialog opens.
            case R.id.ll_Add_Text:
                hideAllControls();
                showTextDialog();
                return;
            case R.id.text_Back:
                hideAllControls();
                finish();
                return;
            // Hides sticker controls, then draws mainLayout into a cropped bitmap and stores it in
            // ImageEditActivity.editBitmap, so the edit leaves this activity through that static
            // field.
            case R.id.text_Next:
                hideAllControls();
                ImageEditActivity.editBitmap = captureView(this.mainLayout);
                finish();
                return;
            // Tapping the background image hides the controls of all stickers.
            case R.id.text_iv_Original_Image:
                hideAllControls();
                return;
            default:
                return;
        }
    }
    //-----------------End onclick method----------------------------------------
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first, then sourceBitmap is read, because initMainViews both finds
        // views and displays sourceBitmap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        this.sourceBitmap = ImageEditActivity.editBitmap;
        initMainViews();

    }

    private Bitmap captureView(View view) {
        // Allocates at the view's current size, so the view must be laid out; Bitmap.createBitmap
        // rejects a width or height of 0.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Config.ARGB_8888);
        view.draw(new Canvas(returnedBitmap));
        // Returns the cropped bitmap, which is null when nothing in the view was drawn with any
        // opacity.
        return cropBitmap(returnedBitmap);
    }

    // Crops the bitmap to the bounds of its non-transparent pixels
    Bitmap cropBitmap(Bitmap original) {
        Bitmap result = null;
        // The bounds start inverted (left = width, right = -1, up = height, down = -1), so the
        // first opaque pixel found sets all four.
        int left = original.getWidth();
        int right = -1;
        int up = original.getHeight();
        int down = -1;
        // The outer variable i is the row and the inner variable y is the column, so getPixel
        // takes (y, i) as (x, y); every pixel is read once, width times height calls in all.
        for (int i = 0; i < original.getHeight(); i++) {
            for (int y = 0; y < original.getWidth(); y++) {
                // Shifting right by 24 and masking with 255 gives the alpha byte, so any pixel
                // that is not fully transparent counts, even a faint blur edge.
                if (((original.getPixel(y, i) >> 24) & 255) > 0) {
                    if (y < left) {
                        left = y;
                    }
                    if (y > right) {
                        right = y;
                    }
                    if (i < up) {
                        up = i;
                    }
                    if (i > down) {
                        down = i;
                    }
                }
            }
        }
        // For a 100x50 bitmap whose opaque pixels span columns 10 to 19 and rows 5 to 9, the
        // bounds are left 10, right 19, up 5 and down 9. If every pixel is transparent the bounds
        // stay inverted and null is returned.
        if (right >= left && down >= up) {
            // The bounds are inclusive, hence the +1: the example above gives a 10x5 crop starting
            // at (10, 5).
            return Bitmap.createBitmap(original, left, up, (right - left) + 1, (down - up) + 1);
        }
        return result;
    }

//Blur
    private void applyBlur(TextView textView, Blur blurType) {

       // The radius scales with the rendered size in pixels; for example a 60px text size gives
       // radius 6.
       float radius = textView.getTextSize() / 10;
       BlurMaskFilter filter = new BlurMaskFilter(radius, blurType);
       // The blur is drawn on a software layer, set before the filter is attached.
       textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
       // This replaces any emboss or deboss filter, since the paint holds only one mask filter.
       textView.getPaint().setMaskFilter(filter);
}

}
