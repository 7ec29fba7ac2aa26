package com.garnoro.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnoro.app.data.models.Song
import com.garnoro.app.data.repository.SongRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel مشترک برای نگهداری آهنگ انتخاب‌شده
 * 
 * همچنین مدیریت وضعیت بارگذاری آهنگ‌ها را انجام می‌دهد.
 */
@HiltViewModel
class SharedViewModel @Inject constructor(
    private val repository: SongRepository
) : ViewModel() {
    
    private val _selectedSong = MutableStateFlow<Song?>(null)
    val selectedSong: StateFlow<Song?> = _selectedSong.asStateFlow()
    
    // وضعیت بارگذاری آهنگ
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    // پیام خطا
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    // Song ID برای بارگذاری
    private val _pendingSongId = MutableStateFlow<Int?>(null)
    val pendingSongId: StateFlow<Int?> = _pendingSongId.asStateFlow()
    
    fun selectSong(song: Song) {
        _selectedSong.value = song
    }
    
    /**
     * بارگذاری آهنگ با استفاده از song ID
     */
    private var loadJob: Job? = null

    fun loadSongById(songId: Int) {
        // A call cancels the load still running, so the song asked for last is the one selected
        // and isLoading ends with its load.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            try {
                val song = repository.getSongById(songId)
                // Assigned even when null, so a missing song also clears the previous selection.
                _selectedSong.value = song
                if (song == null) {
                    _error.value = "آهنگ یافت نشد"
                }
            } catch (e: Exception) {
                _error.value = "خطا در دریافت اطلاعات: ${e.message}"
            } finally {
                // Runs on success, not found and failure alike, so loading never stays stuck on.
                _isLoading.value = false
            }
        }
    }
    
    /**
     * تنظیم Song ID برای بارگذاری
     */
    fun setPendingSongId(songId: Int) {
        // Only stores the ID. Nothing is fetched until loadSongById is called.
        _pendingSongId.value = songId
    }
    
    /**
     * پاک کردن Song ID در انتظار
     */
    fun clearPendingSongId() {
        _pendingSongId.value = null
    }
    
    fun clearSelectedSong() {
        _selectedSong.value = null
    }
}
