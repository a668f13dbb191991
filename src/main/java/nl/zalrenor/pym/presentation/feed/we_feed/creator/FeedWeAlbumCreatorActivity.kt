/*
 * Shows one shared album's settings (its name, an upload checkbox and the participant list) and
 * passes each user action to a WeAlbumDetailContract presenter. The album arrives as a parcelable
 * extra and is bound in onStart. The presenter then calls the view methods here to fill in titles,
 * participants, checkbox state and error toasts. Removing a participant or deleting the album
 * first asks in a yes/no dialog, and renaming uses an input dialog. Going back returns the
 * presenter's current album with RESULT_OK, while deleting finishes with a separate result code
 * and the album name.
 */
package nl.zalrenor.pym.presentation.feed.we_feed.creator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.WeAlbumDetailContract
import app.album.WeAlbumDetailPresenter
import app.album.WeAlbumDetailView
import app.di.AppDependencies
import app.di.StringResIds
import app.di.ViewIds
import app.ui.auth.InputDialogBinding
import app.ui.auth.ListSelectionBinding
import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.presentation.feed.we_feed.detail.FeedWeAlbumDetailActivity
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import presentation.base.BaseActivity

class FeedWeAlbumCreatorActivity : BaseActivity(), WeAlbumDetailView,
    View.OnClickListener, ParticipantAdapter.OnParticipantClickListener {

    private var adapter: ParticipantAdapter? = null

    private var checkBox: AppCompatCheckBox? = null

    private lateinit var binding: ListSelectionBinding
    /**
     * Re-casts the base class's presenter each time it is read; a null presenter gives null, so
     * every ?. call below is skipped rather than failing.
     */
    private val detailPresenter: WeAlbumDetailContract? get() = presenter as WeAlbumDetailContract?

    override fun checkCheckBox() {
        checkBox?.isChecked = true
    }

    override fun confirmDeleteAlbum(albumName: String) {
        // Only the positive button acts, by asking the presenter to delete the album; the negative
        // button just closes the dialog.
        AlertDialog.Builder(this)
            .setPositiveButton(android.R.string.yes) { _, _ -> detailPresenter?.deleteAlbum() }
            .setNegativeButton(android.R.string.no) { dialog, _ -> dialog.dismiss() }
            .setMessage(getString(StringResIds.deleteAlbumMessage))
            .setTitle(getString(StringResIds.deleteAlbumTitle))
            .create()
            .show()
    }

    /**
     * Builds the presenter with its interactors from AppDependencies; the album-removal interactor
     * is the only one that receives this activity.
     */
    override fun createPresenter(): WeAlbumDetailContract =
        WeAlbumDetailPresenter(
            AppDependencies.provideLogger(),
            AppDependencies.provideRemoveParticipantInteractor(),
            AppDependencies.provideRemoveAlbumInteractor(this),
            AppDependencies.provideToggleUploadPictureInteractor(),
            AppDependencies.provideGetWeAlbumParticipantsInteractor(),
            AppDependencies.provideRenameAlbumInteractor()
        )

    override fun finishWithAlbumName(albumName: String) {
        // Uses code 4001 rather than RESULT_OK, so the caller can tell a delete result apart from
        // the back-press result.
        setResult(FeedWeAlbumDetailActivity.RESULT_ALBUM_REMOVE, Intent().putExtra("extra_album_name", albumName))
        finish()
    }

    override fun onBackPressed() {
        // Hands back the presenter's current album under the same extra key that onStart reads, so
        // the caller gets any rename made here; if the presenter is null, the extra is null.
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra(
                "extra_we_feed_album_view_model",
                detailPresenter?.getAlbum()
            )
        )
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        // Only the title row (rename) and the delete button trigger an action; clicks from any other view are
        // ignored.
        when (view.id) {
            ViewIds.listContainer -> detailPresenter?.promptRenameAlbum()
            ViewIds.confirmButton -> detailPresenter?.promptDeleteAlbum()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Passing this as the listener makes the adapter's rows clickable and shows their remove
        // icons.
        adapter = ParticipantAdapter(applicationContext, this)
        binding.recyclerView.apply {
            adapter = this@FeedWeAlbumCreatorActivity.adapter
            layoutManager = LinearLayoutManager(this@FeedWeAlbumCreatorActivity)
        }
        binding.confirmButton.setOnClickListener(this)
        checkBox = binding.checkBox
        // The checkbox flips its own checked state before this listener runs; the presenter is
        // only told that a toggle happened.
        checkBox?.setOnClickListener { detailPresenter?.toggleUploadPicture() }
        binding.listContainer.setOnClickListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            // The toolbar up arrow goes through onBackPressed so it returns the same result as the
            // back key; returning true marks the item as handled.
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)

    override fun onParticipantClick(participant: WeAlbumParticipant) {
        // On yes the presenter is asked to remove this participant; the list itself changes only
        // when removeParticipant below is called.
        AlertDialog.Builder(this)
            .setPositiveButton(android.R.string.yes) { _, _ -> detailPresenter?.removeParticipant(participant) }
            .setNegativeButton(android.R.string.no) { dialog, _ -> dialog.dismiss() }
            .setMessage(getString(StringResIds.removeParticipantMessage, participant.userName))
            .setTitle(getString(StringResIds.removeParticipantTitle))
            .create()
            .show()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so the album is rebound
        // from the launching intent each time; the extra must be present, because casting a
        // missing (null) value to FeedWeAlbum throws.
        detailPresenter?.bindAlbum(intent.getParcelableExtra<Parcelable>("extra_we_feed_album_view_model") as FeedWeAlbum)
    }

    override fun removeParticipant(participant: WeAlbumParticipant) {
        // adapter is set in onCreate, so this must only be called after onCreate.
        adapter!!.removeParticipant(participant)
        Toast.makeText(this, "REMOVED", Toast.LENGTH_LONG).show()
    }

    override fun showAlbumName(albumTitle: String) {
        // Sets the on-screen title row; showAlbumTitle sets the toolbar instead.
        binding.titleText.text = albumTitle
    }

    override fun showAlbumTitle(albumTitle: String) {
        setToolbarTitle(albumTitle)
        // Enables the up arrow that onOptionsItemSelected handles as a back press.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun showRenameAlbumDialog(albumTitle: String) {
        val builder = AlertDialog.Builder(this)
        val dialogBinding = InputDialogBinding.inflate(layoutInflater)
        builder.setView(dialogBinding.root)

        val dialog = builder.create()
        dialogBinding.saveButton.setOnClickListener {
            // Passes the field's text unchanged, even when empty, to the presenter; both buttons
            // dismiss the dialog themselves.
            detailPresenter?.renameAlbum(dialogBinding.inputField.text.toString())
            dialog.dismiss()
        }
        dialogBinding.cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    override fun showError() {
        Toast.makeText(this, StringResIds.errorMessage, Toast.LENGTH_LONG).show()
    }

    override fun showParticipants(participants: List<WeAlbumParticipant>) {
        // Copies the list because the adapter sorts it and later removes from it in place, which
        // leaves the presenter's list untouched.
        adapter?.setParticipants(participants.toMutableList())
    }

    override fun showSaveError() {
        Toast.makeText(this, StringResIds.saveErrorMessage, Toast.LENGTH_LONG).show()
    }

    override fun showSelectedLabel() {
        // Each label call only replaces the checkbox text; the checked state is set separately by
        // checkCheckBox and uncheckCheckBox.
        checkBox?.setText(StringResIds.selectedLabel)
    }

    override fun showUnselectedLabel() {
        checkBox?.setText(StringResIds.unselectedLabel)
    }

    override fun showUpdateError() {
        Toast.makeText(this, StringResIds.updateErrorMessage, Toast.LENGTH_LONG).show()
    }

    override fun toggleCheckBox() {
        // Shows the upload-toggle error and inverts whatever state the box has at that moment.
        Toast.makeText(this, StringResIds.toggleUploadErrorMessage, Toast.LENGTH_LONG).show()
        checkBox?.let { it.isChecked = !it.isChecked }
    }

    override fun uncheckCheckBox() {
        checkBox?.isChecked = false
    }
}
